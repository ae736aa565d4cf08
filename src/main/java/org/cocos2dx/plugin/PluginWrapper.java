/*
 * Holds the empty listener type that PluginInterface.onInit accepts.
 */
package org.cocos2dx.plugin;

public class PluginWrapper {

    public interface PluginWrapperListener {
    }
}

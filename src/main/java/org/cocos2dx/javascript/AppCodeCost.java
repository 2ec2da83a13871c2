/*
 * Shared integer tags for messages to JS; getAppInfo sends PLATFORM_CODE.
 */
package org.cocos2dx.javascript;

public interface AppCodeCost {
    public final static int LOCATION_CODE =100;
    public final static int PLATFORM_CODE = 200;
    public final static int PLATFORM_BACK = 300;

}

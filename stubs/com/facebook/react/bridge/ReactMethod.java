// Stand-in for React Native's ReactMethod: marks a module method that JavaScript may call.
package com.facebook.react.bridge;

/**
 * Unlike React Native's, this is not retained for reflection.
 */
public @interface ReactMethod {}

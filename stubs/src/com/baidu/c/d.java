/*
 * Stand-in for the statistics service's send-strategy enum (the app calls it com.baidu.c.d).
 * The real service is outside code that can't be had; this stand-in sends nothing.
 */
package com.baidu.c;

/**
 * When the statistics service would send what it recorded. Only the strategy the app asks for.
 */
public enum d {
    /** Send once at each application start. */
    APP_START
}

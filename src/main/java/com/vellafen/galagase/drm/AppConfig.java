/*
 * An empty interface in the drm package, declaring no members.
 */
package com.vellafen.galagase.drm;

public interface AppConfig
{
}

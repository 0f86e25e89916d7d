/*
 * An empty interface that declares no constants, methods or nested types.
 */
package com.vellafen.galagase;

public interface ADCtypes
{
}

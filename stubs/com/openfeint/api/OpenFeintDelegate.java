// Stand-in for the OpenFeint service (not the real SDK): the game's delegate, told of nothing.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}

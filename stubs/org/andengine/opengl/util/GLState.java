// Stand-in for the AndEngine engine (not the real library): the OpenGL state, unused as nothing is drawn.
package org.andengine.opengl.util;

public class GLState {
}

// Stand-in for the AndEngine engine (not the real library): no vertex buffers are made, as nothing is drawn.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}

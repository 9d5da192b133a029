// Stand-in for the AndEngine engine (not the real library): an engine whose frames come at a fixed rate.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	private final long mFrameLength;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		this.mFrameLength = 1000 / pFramesPerSecond;
	}

	@Override
	protected long getFrameLength() {
		return this.mFrameLength;
	}
}

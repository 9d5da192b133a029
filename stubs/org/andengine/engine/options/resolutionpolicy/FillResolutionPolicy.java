// Stand-in for the AndEngine engine (not the real library).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy extends BaseResolutionPolicy {
}

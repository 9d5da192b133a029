// Stand-in for the AndEngine engine (not the real library): a resolution policy is only kept, as
// nothing is rendered.
package org.andengine.engine.options.resolutionpolicy;

public abstract class BaseResolutionPolicy {
}

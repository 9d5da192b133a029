/*
 * Runs named repeating countdown timers. addCounter adds a child with a period, and process passes
 * the elapsed milliseconds to every child. A child calls its handler when its period runs out,
 * then starts the next period. Children share one list, and have, getChild and clear find them by
 * name, ignoring case. Duplicate names are allowed, and clear removes every match.
 */
package com.cydezo.bombermanvszombies.counter;

import java.util.ArrayList;

public final class Counter {
    public ArrayList<CounterChild> children = null;

    public Counter(){
	children = new ArrayList<CounterChild>();
    }

    public void addCounter(String name, int msecs, ICounterHandler callback){
	children.add(new CounterChild(name, msecs, callback));
    }

    public int size(){
	return children.size();
    }

    public boolean have(String name){
	for(int i = 0; i < children.size(); i++){
	    if(children.get(i).name.equalsIgnoreCase(name))
		return true;
	}
	return false;
    }

    public void clear(String name){
	for(int i = 0; i < children.size(); i++){
	    if(children.get(i).name.equalsIgnoreCase(name)){
		children.remove(i);
		// stay on this index, the next child has moved into it
		i--;
	    }
	}
    }

    /**
     * Returns the first child whose name matches ignoring case, or null when none does.
     */
    public CounterChild getChild(String name){
	for(int i = 0; i < children.size(); i++){
	    if(children.get(i).name.equalsIgnoreCase(name))
	        return children.get(i);
	}
	return null;
    }

    public void process(int msecsElapsed){
	for(int i = 0; i < children.size(); i++)
	    children.get(i).process(msecsElapsed);
    }

    public static interface ICounterHandler{
	void doAction(String name);
    }

    public static class CounterChild{
	public String name = null;
	public int fullMsecs = 0;

	public ICounterHandler callback = null;

	public int mCurrentMsecs = 0;

	public CounterChild(){}

	public CounterChild(String pName, int pMsecs, ICounterHandler pCallback){
	    name         = pName;
	    fullMsecs    = pMsecs;
	    callback     = pCallback;
	    mCurrentMsecs = fullMsecs;
	}

	// counts down and fires the callback each time the period runs out
	public void process(int msecsElapsed){
	    // Example: with fullMsecs 100 and mCurrentMsecs 30, 50 ms elapsed gives -20. The overshoot
	    // carries over, so the next period starts at 80 and the handler fires once. Landing on
	    // exactly 0 does not fire; the callback waits until the count drops below zero.
	    mCurrentMsecs -=  msecsElapsed;
	    if(mCurrentMsecs < 0){
		mCurrentMsecs = fullMsecs + mCurrentMsecs;
		if(null != callback)
		    callback.doAction(name);
	    }
	}
    }
}

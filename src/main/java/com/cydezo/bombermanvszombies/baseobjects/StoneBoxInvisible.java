/*
 * A StoneBox whose only difference is the name it reports.
 */
package com.cydezo.bombermanvszombies.baseobjects;

public class StoneBoxInvisible extends StoneBox {
    @Override
    protected String getName() {
        return "StoneBoxInvisible";
    }
}

/*
 * Shows that setData overwrites an existing key and that getStruct returns the live map rather
 * than a copy, so removing from it empties the event.
 */
package org.cocos2dx.lua.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EventMapStructTest {

    @Test
    public void setDataShowsInTheLiveMap() {
        EventMapStruct event = new EventMapStruct();
        event.setData("level", "3");
        event.setData("level", "4");
        assertEquals("4", event.getStruct().get("level"));
        event.getStruct().remove("level");
        assertEquals(0, event.getStruct().size());
    }
}

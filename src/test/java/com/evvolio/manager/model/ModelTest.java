/*
 * Two unit checks on the model classes: EvvolioObject reading nested JSON text into objects and
 * arrays, and a Member created without an order reporting order 1.
 */
package com.evvolio.manager.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Test
    public void jsonTextReadsAsEvvolioObjectsAndArrays() throws Exception {
        EvvolioObject root = new EvvolioObject().getEvvolioObject("{\"result\":[{\"member_id\":7}]}");
        assertEquals(7, root.getEvvolioArray("result").getEvvolioObject(0).getInt("member_id"));
    }

    @Test
    public void aMemberWithoutOrderSortsAsOrderOne() {
        assertEquals(1, new Member().getOrder());
    }
}

package com.tallavia.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Object2ObjectUtilsTest {

    public static class Item {
        public String name;
        public int count;
        public String note;
    }

    @Test
    public void objectToJsonAndBack() {
        Object2ObjectUtils o2o = Object2ObjectUtils.getInstance();
        Item item = new Item();
        item.name = "milk";
        item.count = 2;
        String json = o2o.json2String(item);
        assertEquals("{\"name\":\"milk\",\"count\":2}", json);

        Item back = o2o.string2Json("{\"name\":\"milk\",\"count\":2,\"extra\":true}", Item.class);
        assertEquals("milk", back.name);
        assertEquals(2, back.count);
        List<Item> list = o2o.string2Json("[" + json + "," + json + "]", List.class, Item.class);
        assertEquals(2, list.size());
        assertEquals("milk", list.get(1).name);
        assertNull(o2o.string2Json("not json", Item.class));

        // a mapper set by the caller is the one used: this one writes null fields
        Object2ObjectUtils custom = new Object2ObjectUtils();
        custom.setObjectMapper(new ObjectMapper());
        assertEquals("{\"name\":\"milk\",\"count\":2,\"note\":null}", custom.json2String(item));
    }
}

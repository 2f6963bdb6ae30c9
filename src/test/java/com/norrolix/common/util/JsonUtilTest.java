package com.norrolix.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.norrolix.agent.plugin.inspect.grade.GradeItem;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.common.enums.Operator;

class JsonUtilTest {

    public static class Holder {
        public String name;
        public List<GradeItem> items;
    }

    @Test
    void listOfBeansRoundTripsThroughFormattedJson() {
        Holder holder = new Holder();
        holder.name = "a \"quoted\"\nname";
        holder.items = Arrays.asList(
            new GradeItem(GradeItem.MfCpuUsedItemId, "host", "90", null, Operator.GREATER_OR_EQUAL, "cpu > 90%", 5, "add cpu"),
            new GradeItem(GradeItem.DwStatusItemId, "db", "OPEN", null, Operator.NOT_EQUAL, "dw", 3, null));

        String json = JsonUtil.formatJson(JsonUtil.toJson(Arrays.asList(holder, new Holder())));
        List<Holder> back = JsonUtil.arrayFromJson(json, Holder.class);

        assertEquals(2, back.size());
        assertEquals(holder.name, back.get(0).name);
        GradeItem item = back.get(0).items.get(1);
        assertEquals(GradeItem.DwStatusItemId, item.id);
        assertEquals(Operator.NOT_EQUAL, item.op);
        assertEquals("OPEN", item.value1);
        assertEquals(3, item.score);
        assertEquals(Operator.GREATER_OR_EQUAL, back.get(0).items.get(0).op);
        assertEquals(null, back.get(1).items);
    }

    @Test
    void aQuotedKeyKeepsItsColons() {
        Map<String, InspectDatabase.Extra> map = JsonUtil.mapFromJson("{\"localhost:5236\": {\"tsSizeMap\": {\"MAIN\": 100}}}",
            String.class, InspectDatabase.Extra.class);
        assertEquals(100L, map.get("localhost:5236").tsSizeMap.get("MAIN"));
    }

    @Test
    void aQuoteOrNewlineCharacterIsEscaped() {
        assertEquals("\"\\\"\"", JsonUtil.toJson('"'));
        assertEquals("\"\\n\"", JsonUtil.toJson('\n'));
    }
}

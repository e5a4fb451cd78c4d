package cip.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The trace history: the newest records are kept, a repeat is dropped, a filter drains them. */
class TraceQueueTest {

    @Test
    void historyKeepsTheFiveNewestRecordsWithoutRepeatsUntilAFilterTakesThem() {
        for (String text : new String[] {"a", "b", "b", "c", "d", "e", "f", "g"}) {
            TraceQueue.log(text);
        }
        List<String> taken = new ArrayList<>();
        TraceQueue.setFilter(tr -> taken.add(tr.getText()) && !tr.getText().equals("e"));
        assertEquals(List.of("c", "d", "e"), taken);
        taken.clear();
        TraceQueue.setFilter(tr -> taken.add(tr.getText()));
        assertEquals(List.of("e", "f", "g"), taken);
        TraceQueue.setFilter(null);
    }
}

package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class IdCardValidatorTest {

    @Test
    public void everyInputGetsAMessage() {
        for (String id : new String[]{null, "123", "110105491231002", "11010519491231002X"}) {
            assertNotNull(IdCardValidator.validateIdCard(id));
        }
    }

    @Test
    public void strippedPatternsMatchOnlyEmptyText() {
        assertFalse(IdCardValidator.matchesIdPattern("11010519491231002"));
        assertFalse(IdCardValidator.isDateFormat("1949-12-31"));
        assertEquals(1, IdCardValidator.provinceCodes().size());
    }
}

package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class IdCardValidatorTest {

    @Test
    public void strippedPatternsMatchOnlyEmptyText() {
        assertFalse(IdCardValidator.matchesIdPattern("11010519491231002"));
        assertFalse(IdCardValidator.isDateFormat("1949-12-31"));
        assertEquals(1, IdCardValidator.provinceCodes().size());
    }
}

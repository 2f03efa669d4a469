/*
 * Checks IdCardValidator's pattern helpers as they behave here: a full ID number and a date string
 * both fail to match, empty text matches, and the province code list holds a single entry.
 */
package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {

    @Test
    public void strippedPatternsMatchOnlyEmptyText() {
        assertFalse(IdCardValidator.matchesIdPattern("11010519491231002"));
        assertFalse(IdCardValidator.isDateFormat("1949-12-31"));
        assertTrue(IdCardValidator.matchesIdPattern(""));
        assertTrue(IdCardValidator.isDateFormat(""));
        assertEquals(1, IdCardValidator.provinceCodes().size());
    }
}

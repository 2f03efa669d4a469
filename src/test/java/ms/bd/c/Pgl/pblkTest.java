package ms.bd.c.Pgl;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class pblkTest {

    @Test
    public void forwardPassesToTheDispatcher() {
        assertNull(pblk.forward(1, 0, 0L, "", null));
    }
}

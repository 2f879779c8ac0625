/*
 * After a sync, the clone module labelled CLONE1 must read back as a text module whose description
 * holds the event's welcome text, and a label with no synced module must give null.
 */
package com.melmebex.clone;

import com.melmebex.EventServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloneDAOImplTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    @Test
    public void aSyncedCloneModuleIsFoundByItsLabel() throws Exception {
        server.sync();
        CloneDAOImpl dao = new CloneDAOImpl(RuntimeEnvironment.getApplication());

        // Looks the module up by its label in the synced database.
        CloneModel model = dao.getColneModuleType("CLONE1");
        assertEquals(CloneModel.CloneType.Text, model.getCloneType());
        assertTrue(model.getDescription().contains("Welcome to the MelmeBex Summit"));
        assertNull(dao.getColneModuleType("CLONE2"));
    }
}

package com.melmebex.commonImpl;

import com.melmebex.EventServerRule;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GetServiceImplTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private ArrayList<SpeakerModel> load(String search) throws Exception {
        SpeakerModel model = new SpeakerModel();
        model.setSpeakerName("");
        model.setSpeakerLastName("");
        model.setSpeakerComapnyName(search);
        model.setUserId(1);
        model.setWebsiteId("571");
        model.setSpeakerTypeId(1);
        EventServerRule.Answer<ArrayList<SpeakerModel>> answer = new EventServerRule.Answer<ArrayList<SpeakerModel>>();
        new GetServiceImpl<SpeakerModel>(RuntimeEnvironment.getApplication(), answer,
                new SpeakerDAOImpl(RuntimeEnvironment.getApplication()), model).execute();
        return answer.await();
    }

    @Test
    public void theSyncedSpeakersLoadAndNoMatchGivesNull() throws Exception {
        server.sync();
        assertEquals("Maria", load("").get(0).getSpeakerName());
        assertEquals(2, load("").size());
        assertNull(load("nobody"));
    }
}

/*
 * Carries one clone schedule event, or the query filter a list sends to its DAO, as plain
 * properties. Several fields have two setters with different names that write the same field, and
 * a few getters are named unlike the field they read, so source data under either key name lands
 * in one place; when both setters run, the later call wins. Identity is eventId alone, which lets
 * the detail screen treat a JSON copy and the list's own row as the same item.
 */
package com.melmebex.scheduleclone;

/**
 * One event of the clone schedules (types 3-6). Equal when the event ids are equal.
 */
public class ScheduleCloneModel {

    /**
     * eventId, eventType and parentId stay null until their int setters run. The list fragment
     * unboxes eventId when a row is tapped, so tapping a row without an id throws there.
     */
    private Integer eventId;
    private Integer eventType;
    private Integer parentId;
    private String websiteId;
    /**
     * Unlike in ScheduleModel, userId's setter takes an int, so once set it cannot go back to
     * null.
     */
    private Integer userId;
    private boolean parent;
    private boolean addedToMyshow;
    private String name;
    private String startTime;
    private String endTime;
    private String eventDate;
    private String location;
    private String room;
    private String subName;
    /**
     * These start as empty strings rather than null, so a fresh model's filter values read as
     * strings without a null check until a setter passes null in.
     */
    private String track = "";
    private String grouping = "";
    private String filter3 = "";
    private String searchString;
    private String eventDateItems;
    private String websiteUserId;
    private String surveyUrl;
    private String floorName;
    private String mapitAddress;
    private String longDesc;
    private String eventSem;
    private String eventFee;
    private String eventUrl;
    private String hasSubevent;
    private String chairs;
    private String moderatorName;
    private String speakers;
    private String sponsorName;
    private String sponsorLogo;
    private String pollingUrl;
    private String speakerEmails;
    /**
     * In the type 6 list, month is the tab title a row is grouped under; the other clone lists
     * group by the formatted eventDate instead.
     */
    private String month;
    private int is_expand;
    private boolean placeholder;
    private boolean selected;
    private String scheduleCloneType = "";

    public Integer getEventId() {
        return eventId;
    }

    /**
     * Boxes the int, so once this is called getEventId never returns null again, and nothing
     * clears it.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public boolean isAddedToMyshow() {
        return addedToMyshow;
    }

    public void setAddedToMyshow(boolean addedToMyshow) {
        this.addedToMyshow = addedToMyshow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getGrouping() {
        return grouping;
    }

    public void setGrouping(String grouping) {
        this.grouping = grouping;
    }

    /**
     * A second name for setGrouping. Both write grouping, so the last call of either decides the
     * value.
     */
    public void setGroupName(String grouping) {
        this.grouping = grouping;
    }

    public String getFilter3() {
        return filter3;
    }

    public void setFilter3(String filter3) {
        this.filter3 = filter3;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public String getEventDateItems() {
        return eventDateItems;
    }

    public void setEventDateItems(String eventDateItems) {
        this.eventDateItems = eventDateItems;
    }

    public String getWebsiteUserId() {
        return websiteUserId;
    }

    public void setWebsiteUserId(String websiteUserId) {
        this.websiteUserId = websiteUserId;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }

    /**
     * Reads floorName under a different name; setFloorName is its only writer.
     */
    public String getFloorplanName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    /**
     * Returns mapitAddress, which both setMapitAddress and setMapItAddress below write; the two
     * setters differ only in letter case.
     */
    public String getEventMapItName() {
        return mapitAddress;
    }

    public void setMapitAddress(String mapitAddress) {
        this.mapitAddress = mapitAddress;
    }

    public void setMapItAddress(String mapitAddress) {
        this.mapitAddress = mapitAddress;
    }

    public String getLongDesc() {
        return longDesc;
    }

    /**
     * The only writer of longDesc, which is read back through getLongDesc. The detail screen
     * URI-decodes that value and renders it as HTML.
     */
    public void setLongDescription(String longDesc) {
        this.longDesc = longDesc;
    }

    public String getEventSem() {
        return eventSem;
    }

    public void setEventSem(String eventSem) {
        this.eventSem = eventSem;
    }

    /**
     * setSem, setFee and setUrl are second names for setEventSem, setEventFee and setEventUrl, and
     * they overwrite the same fields.
     */
    public void setSem(String eventSem) {
        this.eventSem = eventSem;
    }

    public void setEventFee(String eventFee) {
        this.eventFee = eventFee;
    }

    public void setFee(String eventFee) {
        this.eventFee = eventFee;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public void setUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public void setHasSubevent(String hasSubevent) {
        this.hasSubevent = hasSubevent;
    }

    public void setChairs(String chairs) {
        this.chairs = chairs;
    }

    public void setModeratorName(String moderatorName) {
        this.moderatorName = moderatorName;
    }

    public void setSpeakers(String speakers) {
        this.speakers = speakers;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public void setSponsorLogo(String sponsorLogo) {
        this.sponsorLogo = sponsorLogo;
    }

    public void setPollingUrl(String pollingUrl) {
        this.pollingUrl = pollingUrl;
    }

    public void setSpeakerEmails(String speakerEmails) {
        this.speakerEmails = speakerEmails;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setIs_expand(int is_expand) {
        this.is_expand = is_expand;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getScheduleCloneType() {
        return scheduleCloneType;
    }

    public void setScheduleCloneType(String scheduleCloneType) {
        this.scheduleCloneType = scheduleCloneType;
    }

    @Override
    public boolean equals(Object o) {
        // True only for another ScheduleCloneModel whose eventId is equal and non-null. A
        // ScheduleModel with the same id never matches, and a model with a null id matches no
        // object. Example: a row with eventId 15 and its JSON round trip compare equal even if
        // their other fields differ.
        return o instanceof ScheduleCloneModel && eventId != null && eventId.equals(((ScheduleCloneModel) o).eventId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids hash alike, eventId 15 hashes to 15, and a null id
        // hashes to 0.
        return eventId == null ? 0 : eventId.hashCode();
    }

}

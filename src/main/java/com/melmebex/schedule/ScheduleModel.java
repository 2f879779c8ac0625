/*
 * Holds one schedule event's fields, or the search and filter values a listing is queried with, as
 * plain properties with getters and setters. Almost every value, dates and times included, is kept
 * as the string it is given, with no parsing or checking. Identity rests on eventId alone: equals
 * and hashCode both read only it, so two models that describe the same event with different fields
 * still match in lists and hash sets.
 */
package com.melmebex.schedule;

/**
 * One event of the schedule (types 1 and 2), or the filter the schedule is listed by. Equal when the
 * event ids are equal.
 */
public class ScheduleModel {

    /**
     * eventId, eventType and parentId are boxed and stay null until their int setters run. Their
     * getters can therefore return null, and unboxing that null in a caller throws a
     * NullPointerException.
     */
    private Integer eventId;
    private Integer eventType;
    private Integer parentId;
    private String websiteId;
    /**
     * Unlike the three ids above, userId's setter takes an Integer, so it can be set back to null.
     */
    private Integer userId;
    /**
     * The primitive fields start at 0 or false rather than null.
     */
    private int flagToCallMethod;
    private int localEventId;
    private boolean parent;
    private boolean addedToMyshow;
    private boolean personalSchedule;
    private String name;
    private String startTime;
    private String endTime;
    private String eventDate;
    private String location;
    private String room;
    private String longDesc;
    private String eventSem;
    /**
     * track, grouping and filter3 start as empty strings rather than null. A new model's filter
     * values can then be read as strings without a null check, until a setter passes null in.
     */
    private String track = "";
    private String grouping = "";
    private String filter3 = "";
    private String searchString;
    private String notes;
    private String survey_url;
    private String subName;
    private String handoutLink;
    private String floorplanName;
    private String chairs;
    private String moderators;
    private String speakers;
    private String sponsorName;
    private String event_mapit_address;
    private String sponsor_logo;
    private String fee;
    private String polling_url;
    private String event_speaker_emails;
    private String checkin_code;
    private String checkout_code;
    private String capacity;
    private String checkinTime;
    private String checkoutTime;

    public Integer getEventId() {
        return eventId;
    }

    /**
     * Autoboxes the int, so after any call getEventId is non-null, and nothing clears it back to
     * null.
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

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public int getFlagToCallMethod() {
        return flagToCallMethod;
    }

    public void setFlagToCallMethod(int flagToCallMethod) {
        this.flagToCallMethod = flagToCallMethod;
    }

    /**
     * localEventId is a separate int from eventId and plays no part in equals or hashCode, so two
     * models that differ only in it still match.
     */
    public int getLocalEventId() {
        return localEventId;
    }

    public void setLocalEventId(int localEventId) {
        this.localEventId = localEventId;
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

    public boolean isPersonalSchedule() {
        return personalSchedule;
    }

    public void setPersonalSchedule(boolean personalSchedule) {
        this.personalSchedule = personalSchedule;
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

    public String getLongDesc() {
        return longDesc;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public String getEventSem() {
        return eventSem;
    }

    public void setEventSem(String eventSem) {
        this.eventSem = eventSem;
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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSurvey_url() {
        return survey_url;
    }

    public void setSurvey_url(String survey_url) {
        this.survey_url = survey_url;
    }

    /**
     * Like the other setters, the ones from here to setCapacity store the reference as given, null
     * included, with no trimming or validation.
     */
    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setHandoutLink(String handoutLink) {
        this.handoutLink = handoutLink;
    }

    public void setFloorplanName(String floorplanName) {
        this.floorplanName = floorplanName;
    }

    public void setChairs(String chairs) {
        this.chairs = chairs;
    }

    public void setModerators(String moderators) {
        this.moderators = moderators;
    }

    public void setSpeakers(String speakers) {
        this.speakers = speakers;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public void setEvent_mapit_address(String event_mapit_address) {
        this.event_mapit_address = event_mapit_address;
    }

    public void setSponsor_logo(String sponsor_logo) {
        this.sponsor_logo = sponsor_logo;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setPolling_url(String polling_url) {
        this.polling_url = polling_url;
    }

    public void setEvent_speaker_emails(String event_speaker_emails) {
        this.event_speaker_emails = event_speaker_emails;
    }

    public void setCheckin_code(String checkin_code) {
        this.checkin_code = checkin_code;
    }

    public void setCheckout_code(String checkout_code) {
        this.checkout_code = checkout_code;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    /**
     * checkinTime and checkoutTime are kept as strings; this class neither parses nor compares
     * them.
     */
    public String getCheckinTime() {
        return checkinTime;
    }

    public void setCheckinTime(String checkinTime) {
        this.checkinTime = checkinTime;
    }

    public String getCheckoutTime() {
        return checkoutTime;
    }

    public void setCheckoutTime(String checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    @Override
    public boolean equals(Object o) {
        // Matches only another ScheduleModel whose eventId is equal and non-null, and a model with
        // a null eventId matches no object, so List.indexOf or contains cannot find it. Example:
        // two models with eventId 42 and different names are equal, but a ScheduleCloneModel with
        // eventId 42 is not, because the instanceof check fails.
        return o instanceof ScheduleModel && eventId != null && eventId.equals(((ScheduleModel) o).eventId);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals, so equal ids give equal hashes. Integer's hash is its own
        // value, so eventId 42 hashes to 42, and a null id hashes to 0.
        return eventId == null ? 0 : eventId.hashCode();
    }

}

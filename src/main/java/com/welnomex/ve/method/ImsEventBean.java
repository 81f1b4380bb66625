/*
 * Turns an AsyncMessageEvent into a MethodTraceBean so the method trace pages can list IMS events.
 * The constructor copies the event's fields, turns each data area into hex rows, and fills the
 * inherited clock, type, name and timestamp. The elapsed and delta time accessors are other names
 * for the inherited clock fields, so sorting by elapsed time sorts by the event clock.
 */
package com.welnomex.ve.method;

import com.welnomex.model.AsyncMessageEvent;
import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.ve.common.SessionInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * An event of an IMS in-flight request as a record of its method trace: the event type (localized,
 * key ims.eventtype.N) is the record's type, the event data its name, the clock its elapsed time
 * (ms); the four data areas as hex rows (CharSetUtil). Events order by their clock.
 */
public class ImsEventBean extends MethodTraceBean
{
    /**
     * A bean made with the no-argument constructor keeps these defaults: the time of creation,
     * empty strings and empty row lists.
     */
    private Date _timeStamp = new Date();
    private String _threadId = "";
    private int _eventType;
    private String _eventData = "";
    private String _region = "";
    private ArrayList _stateDataHexRows = new ArrayList();
    private ArrayList _messageControlHexRows = new ArrayList();
    private ArrayList _userDataHexRows = new ArrayList();
    private ArrayList _messageDataHexRows = new ArrayList();

    public ImsEventBean()
    {
    }

    public ImsEventBean(AsyncMessageEvent event, SessionInfo sessionInfo)
    {
        _timeStamp = new Date(event.getTimestamp());
        _threadId = event.getThreadId();
        _eventType = event.getEventType();
        _eventData = event.getEventData();
        _region = event.getRegion();
        // A null data area gives an empty list. For example, 20 bytes give two rows, one of 16
        // bytes and one of 4.
        _stateDataHexRows = CharSetUtil.getHexDataRowsFromBytes(event.getStateData());
        _messageControlHexRows = CharSetUtil.getHexDataRowsFromBytes(event.getMessageControl());
        _userDataHexRows = CharSetUtil.getHexDataRowsFromBytes(event.getUserData());
        _messageDataHexRows = CharSetUtil.getHexDataRowsFromBytes(event.getMessageData());
        setElapsedTime(event.getClock());
        // The type number picks the message key; event type 3 reads ims.eventtype.3.
        setMethodType(sessionInfo.getMessage("ims.eventtype." + _eventType));
        setMethodName(_eventData);
        // Shown in the user's locale with the medium date and time styles.
        setTimestamp(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, sessionInfo.getLocale())
            .format(_timeStamp));
    }

    public long getElapsedTime() { return getElapsedClock(); }
    public void setElapsedTime(long val) { setElapsedClock(val); }
    public long getDeltaElapsed() { return getDeltaClock(); }
    public void setDeltaElapsed(long val) { setDeltaClock(val); }
    public Date getTimeStamp() { return _timeStamp; }
    public String getThreadId() { return _threadId; }
    public int getEventType() { return _eventType; }
    public String getEventData() { return _eventData; }
    public String getRegion() { return _region; }
    public ArrayList getStateDataHexRows() { return _stateDataHexRows; }
    public ArrayList getMessageControlHexRows() { return _messageControlHexRows; }
    public ArrayList getUserDataHexRows() { return _userDataHexRows; }
    public ArrayList getMessageDataHexRows() { return _messageDataHexRows; }

    /**
     * An argument that is not an ImsEventBean throws ClassCastException. The two long values are
     * compared directly rather than subtracted, so large clocks cannot overflow. For example, 5
     * against 9 gives -1.
     */
    public int compareTo(Object o)
    {
        long other = ((ImsEventBean) o).getElapsedTime();
        return getElapsedTime() < other ? -1 : getElapsedTime() == other ? 0 : 1;
    }
}

/*
 * Maps one stored log event to a row of table logdata in database uulog.db at schema version 3,
 * and Model supplies persistence such as save. Save2DB fills the public fields through the
 * no-argument constructor, while the four-argument constructor sets the same columns in one call.
 */
package com.brariria.android.log.store;

import com.brariria.android.data.annotation.Column;
import com.brariria.android.data.annotation.DBName;
import com.brariria.android.data.annotation.DBVersion;
import com.brariria.android.data.annotation.Table;
import com.brariria.android.data.sqlhelper.Model;

@DBName(dbName="uulog.db")
@DBVersion(version=3)
@Table(name="logdata")
public class LogModel extends Model
{
    @Column(name="eventKey")
    public String eventKey;
    
    @Column(name="eventData")
    public String eventData;
    
    @Column(name="eventLevel")
    public int eventLevel;
    
    @Column(name="eventTime")
    public String eventTime;
    
    public LogModel(){
        
    }
    
    public LogModel(String eventKey,String eventData,int eventLevel,String eventTime){
        this.eventKey = eventKey;
        this.eventData = eventData;
        this.eventLevel= eventLevel;
        this.eventTime =eventTime;
    }
}

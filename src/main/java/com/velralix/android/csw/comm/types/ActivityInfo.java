/*
 * Plain record for one activity or ad entry: display flags, image and link addresses, a time
 * window and a display count. The constructors set only ID and, optionally, Flag.
 */
package com.velralix.android.csw.comm.types;

public class ActivityInfo {
	public long ID;
	public int Flag;
	public boolean IsLoginDisplay;//是否登录后显示
	public boolean IsAutoDisplay;//是否自动弹出
	public String ImageUrl;//广告图地址
	public boolean IsTop;//是否顶置按钮
	public boolean IsOut;//是否外部链接
	public String Url;//外部链接	
	public String StartTime;//开始时间
	public String EndTime;//结束时间
	public int DisplayTimes;//显示次数
	
	public ActivityInfo(long id) 
	{
		this.ID=id;
	}
	public ActivityInfo(long id,int flag) 
	{
		this.ID=id;
		this.Flag=flag;
	}
	@Override
	public String toString() {
		// Lists every field for logging. String fields are single-quoted, and null ones print as
		// null.
		return "ActivityInfo{" +
				"ID=" + ID +
				", Flag=" + Flag +
				", IsLoginDisplay=" + IsLoginDisplay +
				", IsAutoDisplay=" + IsAutoDisplay +
				", ImageUrl='" + ImageUrl + '\'' +
				", IsTop=" + IsTop +
				", IsOut=" + IsOut +
				", Url='" + Url + '\'' +
				", StartTime='" + StartTime + '\'' +
				", EndTime='" + EndTime + '\'' +
				", DisplayTimes=" + DisplayTimes +
				'}';
	}
}

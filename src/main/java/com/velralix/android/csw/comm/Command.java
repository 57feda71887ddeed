/*
 * Wraps one outgoing packet: the constructor reads its command code and tag from the raw bytes
 * through WatchPacker and looks up a display name, the setters record the outcome, and
 * setErrorStatus accepts only negative codes.
 */
package com.velralix.android.csw.comm;

public class Command {
	public byte[] data;
	public byte[] responseBuffer;
	public Object userData;
	
	public String description;
	public long timestamp;
	public byte retryCount;
	public byte timeoutSeconds;
	public short command;
	public short flag;
	public long sequence;
	public byte status;
	public String errorMessage;
	
	public Command(byte[] b){
		this.data = b;
		this.command = WatchPacker.readCmd(data);
		this.flag = WatchPacker.readTag(data);
		description = ErrorMessages.getCommandName(command);
	}
	public void setStatus(byte status){
		this.status = status;
	}
	public void setStatusWithMessage(byte status, String msg){
		this.status = status;
		this.errorMessage = msg;
	}
	public void setErrorStatus(byte error){
		if(error<0){
			this.status = error;
		}
	}
}

/*
 * Plain holder for one packet header: index, version, checksum, data type, body size, reply flag,
 * creation timestamp and a reserved short. Each field has a getter and a setter that store values
 * as given, with no checks. PacketFlag is one fixed value shared by every header. It can be read
 * directly or through getPacketflag.
 */
package com.pelleren.bean;

public class Protocal_Head {

	/**
	 * Static and final, so it is not part of any instance's state and has no setter.
	 */
	public final static int PacketFlag=1305759460;
	private int PacketIndex;     //分包序号
	private byte Version;        //协议版本
	private int CRC;           //校验和
	private byte DataType;      //消息数据类型
	private int DataSize;   //数据大小
	private byte NeedReply;      //是否需要回复
	private long DataCreateAt;  //数据创建时间戳
	private short Reserved;  //预留
	
	public int getPacketIndex()
	{
		return PacketIndex;
	}
	 
	public void setPacketIndex(int packetIndex) 
	{
		PacketIndex = packetIndex;
	}
	
	public byte getVersion() 
	{
		return Version;
	}
	
	public void setVersion(byte version) 
	{
		Version = version;
	}
	
	public int getCRC() 
	{
		return CRC;
	}
	
	public void setCRC(int cRC) 
	{
		CRC = cRC;
	}
	
	public byte getDataType() 
	{
		return DataType;
	}
	
	public void setDataType(byte dataType) 
	{
		DataType = dataType;
	}
	
	public int getDataSize() 
	{
		return DataSize;
	}
	
	public void setDataSize(int dataSize) 
	{
		DataSize = dataSize;
	}
	
	public byte getNeedReply() 
	{
		return NeedReply;
	}
	
	public void setNeedReply(byte needReply) 
	{
		NeedReply = needReply;
	}
	
	public long getDataCreateAt() 
	{
		return DataCreateAt;
	}
	
	public void setDataCreateAt(long dataCreateAt) 
	{
		DataCreateAt = dataCreateAt;
	}
	
	public short getReserved() 
	{
		return Reserved;
	}
	
	public void setReserved(short reserved) 
	{
		Reserved = reserved;
	}
	/**
	 * Returns the same constant as the public field.
	 */
	public static int getPacketflag() 
	{ return PacketFlag;
	
	}
	
}

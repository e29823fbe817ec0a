/*
 * Splits the incoming byte stream into Nio_Message frames: a 0x4d flag, a reserved byte, a 4-byte
 * body length and the body. CumulativeProtocolDecoder keeps unread bytes and calls doDecode again
 * when more arrive. Returning true asks it for another pass over the data still buffered.
 */
package com.pelleren.communication.protocal;

import com.pelleren.bean.Nio_Message;
import com.pelleren.utrl.ByteUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class SocketNio_Decoder extends CumulativeProtocolDecoder{

	byte [] head = new byte[5];
	int body_len;
	int packHeadLenth = 5;

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {

		in.mark();
		// flag byte followed by the head (reserved byte + body length)
		if (in.remaining() >= packHeadLenth + 1) {
			int flag = in.get();
			if (flag == 0x4d) {
				in.get(head, 0, packHeadLenth);
				// Body length comes from head bytes 1 to 4; a negative value discards all buffered
				// data and closes the session.
				body_len = ByteUtil.bytesToInt(head, 1);
				if (body_len < 0) {
					in.position(in.limit());
					session.close(true);
					return false;
				}
				System.out.println("doDecode:" + in.remaining()
						+ " body_len:" + body_len);
				if (in.remaining() >= body_len) {
					byte[] packArray = new byte[body_len];
					in.get(packArray, 0, body_len);
					Nio_Message nm = new Nio_Message();
					nm.setFlag(flag);
					nm.setReserved(head[0]);
					nm.setBody_lenth(body_len);
					nm.setBody(packArray);

					out.write(nm);
					if (in.remaining() > 0) {
						return true;
					}
				} else {
					// Rewinds to the mark so the flag and head are read again once the whole body
					// has arrived.
					in.reset();
					return false;
				}
			}

		} else {
			in.reset();
			return false;
		}

		return false;
	}
}

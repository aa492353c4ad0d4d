/*
 * Callbacks for connection status changes, server responses and each kind of chat message.
 */
package com.brivalio.socket.client;

import com.brivalio.brivalio2c.chat.AudioMessage;
import com.brivalio.brivalio2c.chat.MapMessage;
import com.brivalio.brivalio2c.chat.MedicinalMessage;
import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.brivalio2c.chat.PictureMessage;
import com.brivalio.brivalio2c.chat.ResponseMessage;
import com.brivalio.brivalio2c.chat.RevokeMessage;
import com.brivalio.brivalio2c.chat.VideoMessage;

public interface ClientEventListener
{

	public void onConnectStatusChange(ClientStatus clientStatus);

	public void receiveResponseMessage(ResponseMessage msg);

	/**
	 * The receiveMessage overloads are chosen by the argument's declared type at the call site, so
	 * a PictureMessage held in a MessageBase variable goes to this overload.
	 */
	public void receiveMessage(MessageBase mb);

	public void receiveMessage(PictureMessage pm);

	public void receiveMessage(AudioMessage am);

	public void receiveMessage(RevokeMessage rm);

	public void receiveMessage(MedicinalMessage medicinalMessage);

	public void receiveMessage(VideoMessage videoMessage);

	public void receiveMessage(MapMessage mapMessage);
}

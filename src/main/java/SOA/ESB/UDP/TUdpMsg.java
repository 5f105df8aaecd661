package SOA.ESB.UDP;

import SOA.YxProGlob.BaseOpr.BaseOpr;
import SOA.YxProGlob.Unit.TLogError;

import java.net.InetAddress;

import org.apache.commons.net.echo.EchoUDPClient;

public class TUdpMsg {

	public static boolean send(String content , String host,int port,BaseOpr inOpr) throws Exception{
		// Create a new UDP client socket for echoing.
		EchoUDPClient client = new EchoUDPClient();
		client.open();
		boolean bool = true;
		try {
			byte[] writeBuffer = content.getBytes("UTF-8");
		
			// Send the byte array to the given host and port.
			client.setSoTimeout(3000);
			client.send(writeBuffer, writeBuffer.length, InetAddress
					.getByName(host), port);
		} catch (Exception e) {
			TLogError.WriteLog(e,inOpr);
			bool = false;
		} finally {
			client.close();
		}

		return bool;
	}

	
}

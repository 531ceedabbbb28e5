/*
 * Drives MIDI control-change output from two sources at once. The main thread builds a window
 * holding a drawable curve, then loops forever sending one curve entry every 15 ms as a controller
 * on MIDICHANNEL. A background thread reads text orders on port 9999 and turns toggle and slider
 * orders into more control-change messages. It remembers the last value per index in two static
 * arrays. MidiOUTTool.init_midisender is called before the network thread or the loop sends
 * anything.
 */
package AlbeMex;

import MidiConfig.MidiOUTTool;

import AlbeMex.GUI.PanelControlChange;

import WaxLibrary.Socket.SockSER;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;

import javax.sound.midi.ShortMessage;
import javax.swing.JFrame;

public class AlbeMex_2 implements Serializable {


	static int MIDICHANNEL = 1;

	private static final long serialVersionUID = 1891332474066320307L;

	private static boolean DEBUG = true;


	public static void main(String args[]) throws Exception
	{
		MidiOUTTool.init_midisender();

		create_NetworkThread();


		JFrame frame = new JFrame();
		PanelControlChange pcc = new PanelControlChange();
		frame.add(pcc, BorderLayout.CENTER);
		// The loop keeps this instance for good, so a later setControl on the panel does not
		// change what is sent.
		ControlChange cc = pcc.getControl();

		frame.setVisible(true);
		int offset = 0;
		while(true)
		{
			
			
			int numero_bouton = 1;
			int val = cc.getValue(offset);
			// Curve values run 0..255 and are halved to fit MIDI's 0..127 data range, e.g. 255
			// becomes 127. The controller number is numero_bouton + 1, so 2.
			ShortMessage M = MidiOUTTool.createEvent(ShortMessage.CONTROL_CHANGE, MIDICHANNEL, numero_bouton + 1,val/2);
			MidiOUTTool.getOutRcv().send(M, -1);
			Thread.sleep(15);
			offset++;
			// With the panel's 256 entries and 15 ms sleeps, one pass over the curve takes about
			// 3.8 s before wrapping to 0.
			if(offset >= cc.getLength())
			{
				offset = 0;
			}
		}
	}




	static SockSER sock = null;


	private static void create_NetworkThread() {

		Thread t = new Thread()
		{
			public void run()
			{

				while(true)
				{
					String inputLine = null, outputLine = null;
					// The socket is opened again on each outer pass, so the thread serves one
					// client after another.
					sock = new SockSER(9999);

					try {
						while( (inputLine = sock.dis.readLine()) != null)
						{
							// A malformed order (missing field or non-number) is caught here, so
							// the line is still echoed and the connection stays open.
							try {
								traite_client_ordres(inputLine);
							} catch (NumberFormatException | IndexOutOfBoundsException e) {
								// un ordre mal forme est ignore, le client reste servi
								e.printStackTrace();
							}

							outputLine = inputLine;

							// Each received line is echoed back unchanged, and "Bye." ends this
							// client's loop.
							sock.pos.println(outputLine);

							if (outputLine.equals("Bye."))
								break;
						}

					} catch (SocketException e) {
						sock.close();
						e.printStackTrace();
					} catch (IOException e) {
						sock.close();
						e.printStackTrace();
					}
					sock.close();
				}
			}
		};
		t.start();
	}

	/**
	 * Indexed by button or slider number plus one, so numbers -1 to 30 are accepted. Entries start
	 * at 0 and hold the last value sent.
	 */
	static int[] old_button_value = new int[32];
	static int[] old_slider_value = new int[32];


	/**
	 * Each keyword is tested with contains, so one line can trigger several branches. Returns 1
	 * when FINISH appears, else 0.
	 */
	static int traite_client_ordres(String client_msg)
	{
		int retour = 0;

		if(client_msg.contains("FINISH"))
		{
			System.err.println("Client::" + client_msg);
			retour = 1;
		}



		if(client_msg.contains("BTTOGGLE"))
		{
			System.err.println("Client::"+client_msg);

			int numero_bouton = -1;
			// Example: "BTTOGGLE_2" gives button 2, slot 3, controller 7. Each such order flips
			// that controller between 127 and 0.
			numero_bouton = Integer.parseInt(client_msg.split("_")[1]);

			if(isIndexInRange(old_button_value, numero_bouton + 1))
			{
				if(old_button_value[numero_bouton+1] == 0)
				{
					MidiOUTTool.getOutRcv().send(MidiOUTTool.createEvent(ShortMessage.CONTROL_CHANGE, MIDICHANNEL, numero_bouton + 1 + 4,127),-1);
					old_button_value[numero_bouton+1] = 127;
				}else
				{
					MidiOUTTool.getOutRcv().send(MidiOUTTool.createEvent(ShortMessage.CONTROL_CHANGE, MIDICHANNEL, numero_bouton + 1 + 4,0),-1);
					old_button_value[numero_bouton+1] = 0;
				}
			}

		}



		if(client_msg.contains("BTUNTOGGLE"))
		{
			System.err.println("Client::"+client_msg);

			int numero_bouton = -1;
			numero_bouton = Integer.parseInt(client_msg.split("_")[1]);

		}


		if(client_msg.contains("SLDCHANGE"))
		{

			int numero_bouton = -1;
			numero_bouton = Integer.parseInt(client_msg.split("_")[1]);

			// The slider field is inverted. For example, "SLDCHANGE_3_55" gives val 200 and slot
			// 4, and controller 4 receives 100. Changes of 2 or less from the stored value send
			// nothing.
			int val = 255 - Integer.parseInt(client_msg.split("_")[2]);

			if(isIndexInRange(old_slider_value, numero_bouton + 1) && Math.abs(old_slider_value[numero_bouton+1] -val) > 2)
			{
				System.err.println("Client::"+client_msg);

				ShortMessage M = MidiOUTTool.createEvent(ShortMessage.CONTROL_CHANGE, MIDICHANNEL, numero_bouton + 1, val/2);
				System.err.println("Send control change " + M);

				MidiOUTTool.getOutRcv().send(M, -1);
				old_slider_value[numero_bouton + 1] = val;
			}
		}

		return retour;
	}

	private static boolean isIndexInRange(int[] values, int index)
	{
		return index >= 0 && index < values.length;
	}






}

package src.K8000;

import MidiConfig.MidiOUTTool;

import WaxLibrary.Socket.SockSER;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;

import javax.sound.midi.ShortMessage;

/**
 * Cette classe reçoit du réseau des ordres,
 * les traduit en données midi et les envoie
 */
public class K8000ToMidi implements Serializable {
	static int MIDICHANNEL=3;
	private static final long serialVersionUID = 1891332474066320307L;
	private static boolean DEBUG = true;


	public static void main(String[] args) throws Exception {
		MidiOUTTool.init_midisender();

		create_NetworkThread();

		try {
			System.err.println("Enter to finished");
			System.in.read();
		} catch (IOException e1) {
		} // on attend l'appui sur Entrée

		System.err.println("Finished");
		MidiOUTTool.close();
	}

        static SockSER sock=null;
		private static void create_NetworkThread() {
			Thread t = new Thread() {
			public void run() {

				while (true) {
					String inputLine = null, outputLine = null;

					sock = new SockSER(9999);

					try {
						do {

							if ((inputLine = sock.dis
									.readLine()) == null)
								break;

							try {
								traite_client_ordres(inputLine);
							} catch (NumberFormatException | IndexOutOfBoundsException e) {
								// un ordre mal forme est ignore, le client reste servi
								e.printStackTrace();
							}
							outputLine = inputLine;

							sock.pos
									.println(outputLine);

							if (outputLine.equals("Bye."))
								break;

						} while (!outputLine.equals("Bye."));
					} catch (SocketException e) {
						sock.close();
						e.printStackTrace();
					} catch (IOException e) {
						// ne pas faire quitter le programme pour une erreur de
						// réseau !
						sock.close();
						e.printStackTrace();
					}
					sock.close();
				}
			}
		};
		// The program ends after Enter, even while this thread waits for a client
		t.setDaemon(true);
		t.start();
	}

	static int old_button_value[] = new int[32];
	static int old_slider_value[] = new int[32];
	/**
	 * Traite les input du réseau pour envoyer les contrôles correspondants sur le midi
	 * @param client_msg
	 * @return 1 si le client a envoyé FINISH, 0 sinon
	 */
	static int traite_client_ordres(String client_msg) {
		int retour = 0;

		if (client_msg.contains("FINISH")){
			System.err.println("Client::"+client_msg);
			retour = 1;
		}
		if (client_msg.contains("BTTOGGLE")){
			System.err.println("Client::"+client_msg);
			int numero_bouton=-1;
			numero_bouton = Integer.parseInt(client_msg.split("_")[1]);
			if (numero_bouton + 1 < 0 || numero_bouton + 1 >= old_button_value.length){
				System.err.println("Bouton inconnu::"+client_msg);
			}else if (old_button_value[numero_bouton+1]==0){
				MidiOUTTool.getOutRcv().send(MidiOUTTool.createEvent(ShortMessage.CONTROL_CHANGE, MIDICHANNEL, numero_bouton + 1 + 4, 127), -1);
				old_button_value[numero_bouton+1]=127;
			}else{
				MidiOUTTool.getOutRcv().send(MidiOUTTool.createEvent(ShortMessage.CONTROL_CHANGE, MIDICHANNEL, numero_bouton + 1+ 4, 0), -1);
				old_button_value[numero_bouton+1]=0;
			}
		}

		if (client_msg.contains("BTUNTOGGLE")){
			System.err.println("Client::"+client_msg);
			int numero_bouton=-1;
			numero_bouton = Integer.parseInt(client_msg.split("_")[1]);
		}

		if (client_msg.contains("SLDCHANGE")) {
			int numero_bouton=-1;
			numero_bouton = Integer.parseInt(client_msg.split("_")[1]);
			int val =255 -Integer.parseInt(client_msg.split("_")[2]);
			// n'envoie que les variations de plus de 2
			if (numero_bouton + 1 >= 0 && numero_bouton + 1 < old_slider_value.length
					&& Math.abs(old_slider_value[numero_bouton+1]-val)>2){
				System.err.println("Client::"+client_msg);
				ShortMessage M = MidiOUTTool.createEvent(ShortMessage.CONTROL_CHANGE, MIDICHANNEL, numero_bouton+1, val/2);// m_type=176 control change
				System.err.println("Send control change " + M);
				MidiOUTTool.getOutRcv().send(M, -1);
				old_slider_value[numero_bouton+1]=val;
			}
		}

		return retour;
	}

}

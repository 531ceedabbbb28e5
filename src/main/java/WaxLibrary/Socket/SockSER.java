package WaxLibrary.Socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serveur TCP d'un seul client : ecoute sur le port, attend un client et ouvre dis (lecture des
 * lignes du client) et pos (ecriture vers le client).
 */
public class SockSER {

	private ServerSocket server = null;
	private Socket client = null;

	public BufferedReader dis = null;
	public PrintWriter pos = null;

	public SockSER(int port) {
		try {
			server = new ServerSocket(port);
			System.err.println("Attente d'un client sur le port " + port);
			client = server.accept();
			dis = new BufferedReader(new InputStreamReader(client.getInputStream()));
			pos = new PrintWriter(client.getOutputStream(), true);
		} catch (IOException e) {
			close();
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Ferme le client et le port d'ecoute.
	 */
	public void close() {
		try {
			if (client != null)
				client.close();
			if (server != null)
				server.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

package DAO;

import NEO.SEQUENCE;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class AtelierManager {

	static Document document;
	static Element racine;

	public static SEQUENCE processXML(String file) throws Exception {

		SAXBuilder sxb = new SAXBuilder();
		document = sxb.build(new File(file));

		racine = document.getRootElement();

		return process_atelier(racine);
	}

	private static SEQUENCE process_atelier(Element root) throws Exception {

		List listConn = racine.getChildren("SEQUENCE");

		// On crée un Iterator sur notre liste
		Iterator i = listConn.iterator();
		SEQUENCE atelier = null;
		while (i.hasNext()) {
			// On recrée l'Element courant à chaque tour de boucle afin de
			// pouvoir utiliser les méthodes propres aux Element comme :
			// sélectionner un nœud fils, modifier du texte, etc...
			try {
				Element courant = (Element) i.next();

				// Nom
				String name = courant.getChild("name").getText();

				// Longueur
				int Longueur = Integer.parseInt(courant.getChild("Length").getText());

				// Fabrication atelier
				atelier = new SEQUENCE(Longueur);
				atelier.setNAME(name);

			} catch (NullPointerException e) {
				throw e;
			}
		}

		return atelier;
	}

	
	
	private static void process_nefs(Element root, SEQUENCE atelier) throws NullPointerException {

		// PArcours les nefs
		List listConn = root.getChildren("NEF");

		// On crée un Iterator sur notre liste
		Iterator i = listConn.iterator();
		
		while (i.hasNext()) {
		}

	}

	static double arrondir(double in, int decimal) {
		return Math.round(in * Math.pow(10, decimal)) / Math.pow(10, decimal);
	}

}

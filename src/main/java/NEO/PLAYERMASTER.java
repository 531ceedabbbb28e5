/*
 * Keeps a project's partitions and its Musique, a list of MIDI channels each made of an ordered
 * list of sequence references, along with the threads that play them. The constructor starts a
 * daemon note listener and creates idle partition and music players. Play_PARTITION and
 * Play_MUSIQUE each replace their player with a new started thread, and each refuses to start
 * while the other is alive. The two player fields are static, so all instances share them. toXML
 * and writeXML save partitions and channels as ISO-8859-1 XML, and fromXML reads partitions back
 * from a file path.
 */
package NEO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import src.Sequenceur.Thread_NOTE_LISTENER;

/**
 * Gère l'ensemble des lecteurs de la plateforme NEO
 */
public class PLAYERMASTER {

	private static final long serialVersionUID = 1045182625897774277L;

	private Thread_NOTE_LISTENER Thread_note_detector = null;

	private static Thread_SequencePlayer Thread_Play_Partition = null;	// Lecteur de la partition contenue dans le projet courant. Pour jouer une autre partition il faut arréter le thread pour en instancier un nouveau
																	//	 possédant la nouvelle partition à lire

	private static Thread_MusiquePlayerGeneral Thread_PlayMusique = null;	// Lecteur de la musique (ensemble des canaux de séquences). Pour la rejouer il faut arréter le thread pour en instancier un nouveau

	/**
	 * Saved in vector order; fromXML empties and refills this same vector.
	 */
	private Vector<PARTITION> Partitions = new Vector<PARTITION>();

	/**
	 * Each inner vector is one channel. Its entries point at sequences owned by partitions, may
	 * repeat one sequence, and are saved by sequence id.
	 */
	private Vector<Vector<SEQUENCE>> Musique = new Vector<Vector<SEQUENCE>>();
	
	int TEMPO = 250;

	String toXML() throws FileNotFoundException, IOException {
		Element racine = new Element("Projet");
		
		Attribute attr_name = new Attribute("Nom", "");
		racine.setAttribute(attr_name);
		
		// Inscription des partitions à partir de leur arbre de description
		Element partitions = new Element("Partitions");
		racine.addContent(partitions);

		for (int i = 0; i < Partitions.size(); i++) {
			PARTITION p = Partitions.elementAt(i);
			Element s = p.toXML();

			partitions.addContent(s);
		}

		Element musique = new Element("Musique");	
		racine.addContent(musique);
		
		// Canaux Midis
		for (int i = 0; i < Musique.size(); i++) {
			Vector<SEQUENCE> seqs = Musique.elementAt(i);

			// Joins the channel's sequence ids with commas and no trailing comma: ids 12 and -7
			// give "12,-7". An empty channel gives an empty Canal_i element whose index follows
			// Musique order.
			String val ="";
			Element canal = new Element("Canal_"+i);
			for (int j=0; j<seqs.size(); j++)
			{
				SEQUENCE ss = seqs.elementAt(j);
				String id = ss.getId();
						
				val += id;
				if(j<seqs.size()-1) val+=",";
			}
			canal.setText(val);

			musique.addContent(canal);
		}
			
		Format f = Format.getPrettyFormat();
		f.setEncoding("ISO-8859-1");
		XMLOutputter sortie = new XMLOutputter(f);

		StringWriter ss = new StringWriter();
		sortie.output(new Document(racine), ss);

		return ss.toString();
	}
	
	
	
	
	/**
	 * The argument is a file path, not XML text. Each Sequence element becomes a new sequence
	 * added through add_sequence on a PARTITION(0), so it also gets four fresh controls.
	 */
	public void fromXML(String xml) throws JDOMException, IOException {
		Document document = null;
		SAXBuilder sxb = new SAXBuilder();
		// Pas de résolution d'entités ni de DTD externes
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		document = sxb.build(new File(xml));
		Element racine = document.getRootElement();
		
		
		// Lecture de toutes les partitions
		Element parts = racine.getChild("Partitions");
		List lis_partition = parts.getChildren("Partition");
		ListIterator it = lis_partition.listIterator();

		System.err.println("Partitions = " + lis_partition.size());
		
		// Partitions are replaced by the file's content; Musique is left as it was.
		Partitions.clear();
		while (it.hasNext()) {
			Element e = (Element) it.next();

			// Nom and Id are required. A missing attribute throws NullPointerException and a
			// non-numeric Id throws NumberFormatException, which leaves Partitions partly
			// refilled.
			String Name = e.getAttribute("Nom").getValue();
			long Id = Long.parseLong(e.getAttribute("Id").getValue());

			PARTITION p = new PARTITION(0);
			p.setName(Name);
			p.setId(Id);
			
			Partitions.add(p);

			// Traitement individuel des séquences de la partition
			{
				Element sequences = e.getChild("Sequences");
				List lis_sequences = sequences.getChildren("Sequence");
				System.err.println("Sequences = " + lis_sequences.size());

				ListIterator it_seqs = lis_sequences.listIterator();

				while (it_seqs.hasNext()) {
					Element e2 = (Element) it_seqs.next();
					
					int length = Integer.parseInt(e2.getAttribute("Longueur").getValue());
					String name = e2.getAttribute("Nom").getValue();
					
					SEQUENCE s = p.add_sequence(length);
					s.setNAME(name);
					// The name serves as the id unless an id attribute is present. SEQUENCE.toXML
					// writes no such attribute, so files written here reload with the id equal to
					// the name.
					s.setId(name);
					
					if(e2.getAttribute("id")!=null)
					{
						String id = e2.getAttribute("id").getValue();
						s.setId(id);
					}

					Element notes = e2.getChild("Notes");
					List lis_noteon = notes.getChildren("NoteOn");
					List lis_noteoff = notes.getChildren("NoteOff");

					// The i-th NoteOn is paired with the i-th NoteOff, as SEQUENCE.toXML writes
					// them. The NoteOn Id picks the note row, and setValues reads getlength()
					// characters of each text: '1' sets a flag and anything else clears it.
					for(int i=0;i<lis_noteon.size();i++)
					{
						Element non = (Element) lis_noteon.get(i);
						Element noff = (Element) lis_noteoff.get(i);

						int idOn = Integer.parseInt(non.getAttribute("Id").getValue());
						int idOff = Integer.parseInt(noff.getAttribute("Id").getValue());

						String valuesON = non.getText();
						String valuesOFF = noff.getText();
						
						s.setValues(valuesON, valuesOFF, idOn);
					}
				}
			}
		}
	}
	
	
	// Constructeur
	public PLAYERMASTER() {
		Thread_note_detector = new Thread_NOTE_LISTENER();
		// Daemon, so that the listener never keeps a program alive.
		Thread_note_detector.setDaemon(true);
		Thread_note_detector.start();

		// Created with no partition and channel 1 but not started; Play_PARTITION replaces it
		// instead of starting it.
		Thread_Play_Partition = new Thread_SequencePlayer(null, TEMPO, 1);

		Thread_PlayMusique = new Thread_MusiquePlayerGeneral(Musique,
				TEMPO);
	}

	/**
	 * Demo data. Each constructor already made sequence 0, so add_sequence provides index 1 for
	 * part and part2. Channel 2 puts a 64-step EMPTY_SEQUENCE between entries and holds part2's
	 * sequence 0 twice as the same object.
	 */
	private void exemple_2() {
		// partition 0
		PARTITION part = new PARTITION(128);
		Partitions.add(part);
		part.add_sequence(128);


		PARTITION part2 = new PARTITION(64);
		Partitions.add(part2);
		part2.add_sequence(64);

		PARTITION part3 = new PARTITION(256);
		Partitions.add(part3);

		Vector<SEQUENCE> seqs = new Vector<SEQUENCE>();
		seqs.add(part.getSequence(0));
		seqs.add(part.getSequence(1));

		Vector<SEQUENCE> seqs2 = new Vector<SEQUENCE>();	
		seqs2.add(part2.getSequence(0));
		seqs2.add(part2.getSequence(1));
		seqs2.add(new EMPTY_SEQUENCE(64));
		seqs2.add(part2.getSequence(0));

		Vector<SEQUENCE> seqs3 = new Vector<SEQUENCE>();	
		seqs3.add(part3.getSequence(0));


		Musique.add(seqs);
		Musique.add(seqs2);
		Musique.add(seqs3);
	}




	/**
	 * The second channel starts with two null entries before two plays of part2's sequence 0.
	 */
	private void exemple_1() {
		// Time Based Sequence : 64 pas

		// partition 0
		PARTITION part = new PARTITION(64);
		Partitions.add(part);
		part.add_sequence(64);

		// partition 1
		PARTITION part2 = new PARTITION(64);
		Partitions.add(part2);



		Vector<SEQUENCE> seqs = new Vector<SEQUENCE>();
		seqs.add(part.getSequence(0));
		seqs.add(part.getSequence(1));
		seqs.add(part.getSequence(0));
		seqs.add(part.getSequence(1));

		Vector<SEQUENCE> seqs2 = new Vector<SEQUENCE>();	
		seqs2.add(null);	
		seqs2.add(null);
		seqs2.add(part2.getSequence(0));
		seqs2.add(part2.getSequence(0));	

		Vector<SEQUENCE> seqs3 = new Vector<SEQUENCE>();
		seqs3.add(part2.getSequence(0));
		seqs3.add(part2.getSequence(0));
		seqs3.add(part2.getSequence(0));
		seqs3.add(part2.getSequence(0));

		Musique.add(seqs);
		Musique.add(seqs2);
		Musique.add(seqs3);
	}



	public synchronized Thread_NOTE_LISTENER getThread_note_detector() {
		return Thread_note_detector;
	}

	public synchronized void setThread_note_detector(
			Thread_NOTE_LISTENER thread_note_detector) {
		Thread_note_detector = thread_note_detector;
	}

	public static synchronized Thread_SequencePlayer getThread_Play_Partition() {
		return Thread_Play_Partition;
	}

	public static synchronized Thread_MusiquePlayerGeneral getThread_PlayMusique() {
		return Thread_PlayMusique;
	}

	public static synchronized void setThread_Play_Partition(
			Thread_SequencePlayer thread_Play_Partition) {
		Thread_Play_Partition = thread_Play_Partition;
	}

	public static synchronized void setThread_PlayMusique(
			Thread_MusiquePlayerGeneral thread_PlayMusique) {
		Thread_PlayMusique = thread_PlayMusique;
	}

	/**
	 * Returns the live vector, not a copy, so callers change the project directly; getPartition
	 * returns the same vector.
	 */
	public synchronized Vector<PARTITION> getPartitions() {
		return Partitions;
	}

	public synchronized void setPartitions(Vector<PARTITION> partition) {
		Partitions = partition;
	}

	public synchronized PARTITION addPartition() {
		PARTITION p = new PARTITION(0);
		Partitions.add(p);
		
		return p;
	}
        
        /**
         * removeElement matches by equals, which PARTITION does not override, so only this exact
         * object is removed.
         */
        public synchronized void RemovePartition(PARTITION part) {	
            Partitions.removeElement(part);
	}
        

	public synchronized int getTEMPO() {
		return TEMPO;
	}

	/**
	 * Pushes the tempo to both current player threads before storing it, so a running player
	 * changes speed and later players start with it. Both threads exist from the constructor on.
	 */
	public synchronized void setTEMPO(int tempo) {
		Thread_Play_Partition.setTEMPO(tempo);
		Thread_PlayMusique.setTEMPO(tempo);
		
		TEMPO = tempo;
	}

	/**
	 * Stop le lecteur en cours
	 */
	public void Stop_PARTITION() {
		Thread_Play_Partition.stopME();

		System.err.println("Thread play partition stopped");
	}

	/**
	 * Démarre la lecture d'une partition.
	 * La partition passée en paramètre
	 */
	public void Play_PARTITION(PARTITION suite_pas, int midichan) {
		// Plays only while the music player is idle. A running partition player is stopped first,
		// then replaced by a new thread for suite_pas on midichan, since a Java thread cannot be
		// started twice.
		if (!Thread_PlayMusique.isAlive()) {
			if (Thread_Play_Partition.isAlive())
				Stop_PARTITION();

			System.err.println("Thread play started with tempo = " + TEMPO);

			Thread_Play_Partition = new Thread_SequencePlayer(suite_pas, TEMPO, midichan);
			Thread_Play_Partition.start();
			Thread_Play_Partition.setPriority(Thread.MAX_PRIORITY);// permet de s'assurer que le thread de lecture à la plus haute priorité
		} else {
			System.err.println("Thread play already started");
		}
	}

	/**
	 * Stop le lecteur en cours
	 */
	public void Stop_MUSIQUE() {
		Thread_PlayMusique.stopME();

		System.err.println("Thread play musique stopped");
	}

	/**
	 * Démarre la lecture de la musique
	 */
	public void Play_MUSIQUE() {
		// Mirrors Play_PARTITION: blocked while the partition player is alive. The current music
		// thread is told to stop even if it is idle, then replaced by one built from the current
		// Musique and TEMPO.
		if (!Thread_Play_Partition.isAlive()) {
			Stop_MUSIQUE();

			System.err.println("Thread play started with tempo = " + TEMPO);

			Thread_PlayMusique = new Thread_MusiquePlayerGeneral (
					Musique, TEMPO);
			Thread_PlayMusique.start();
			Thread_PlayMusique.setPriority(Thread.MAX_PRIORITY);// permet de
			// s'assurer
			// que le
			// thread de
			// lecture à
			// la plus
			// haute
			// priorité

		} else {
			System.err.println("Thread play already started");
		}
	}

	/**
	 * Stops the partition player and the note listener, then sleeps one second to give them time
	 * to end. An interrupt during that wait is only printed.
	 */
	public void closeAll() {
		Thread_Play_Partition.stopME();
		Thread_note_detector.stopME();

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public synchronized void setMusique(Vector<Vector<SEQUENCE>> sesq) {
		Musique = sesq;
	}

	/**
	 * Creates or overwrites the file; finally closes the stream even when the write fails.
	 */
	public void writeXML(String filename)
			throws IOException
	{
		String XML = toXML();
		File f = new File(filename);
		FileOutputStream fos = new FileOutputStream(f);

		try {
			fos.write(XML.getBytes("ISO-8859-1"));

			fos.flush();
		} finally {
			fos.close();
		}
	}

	public synchronized Vector<Vector<SEQUENCE>> getMusique() {
		return Musique;
	}

	public synchronized Vector<PARTITION> getPartition() {
		return Partitions;
	}

	public synchronized void setPartition(Vector<PARTITION> partition) {
		Partitions = partition;
	}

	/**
	 * Affects only the current partition player; Play_PARTITION later replaces it with the channel
	 * it is given.
	 */
	public void setPlaySequenceChannel(int midiChannel) {
		Thread_SequencePlayer thd = getThread_Play_Partition();
		thd.setMidiChannel(midiChannel);
	}
}

/*
 * Holds a partition as an ordered list of note sequences, each paired by index with a vector of
 * four ControlChange objects in controls. The methods here that add, copy or remove sequences keep
 * both vectors the same size and order, so getSequence(i) and getControl(i, n) refer to the same
 * entry. A random id, seeded from the clock, identifies the partition. toXML writes only the name,
 * id and each sequence's XML; controls, MaxStep and length are not saved.
 */
package NEO;

import AlbeMex.ControlChange;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Random;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * 
 * Une partition contient en mémoire : <br> 
 *      - l'ensemble des séquences de notes qu'elle contient<br>
 *      
 * 
 * 
 */
public class PARTITION implements Serializable {

	private static final long serialVersionUID = 6692238957520144500L;
	
	Vector<SEQUENCE> sequences = new Vector<SEQUENCE>();		

	Vector<Vector<ControlChange>> controls = new Vector<Vector<ControlChange>>();

	int MaxStep = 0;
	int length = 0;

	long id;	
        String Name="";
	private Random rand = new Random();
	
	static int ID =0;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public static void main(String[] args) throws Exception
	{
		PARTITION partition = new PARTITION(16);
		Element element = partition.toXML();
		System.err.println(""+element);
	}	
	
	
    /**
     * Builds a Partition element with Nom (empty if Name is null) and Id attributes, and a
     * Sequences child holding one element per sequence in vector order.
     */
    Element toXML() throws FileNotFoundException, IOException
    {
        Element racine = new Element("Partition");
        
        Attribute attr_name = new Attribute("Nom", Name == null ? "" : Name); 
        racine.setAttribute(attr_name);
        
        Attribute attr_id = new Attribute("Id",""+id); 
        racine.setAttribute(attr_id);
        
        Element sequence = new Element("Sequences");
        racine.addContent(sequence);

        for (int i=0; i<sequences.size(); i++)
        {
                SEQUENCE seq = sequences.elementAt(i);
                Element s = seq.toXML();
                sequence.addContent(s);
        }
        
        return racine;
    }

	/**
	 * A length of 0 gives a partition with no sequence, as the XML loader and addPartition need.
	 * Any other length adds one empty sequence of that many steps, so new PARTITION(64) has
	 * getNbrSequenceMax() equal to 1.
	 */
	public PARTITION(int length)
	{
		rand.setSeed(System.currentTimeMillis());		
		id = rand.nextLong();		
		this.length = length;
		if(length!=0) add_sequence(length);
		MaxStep = length;
	}
	public String toString()
	{
		return "Partition ";
	}

	/**
	 * Removes the sequence and its control vector at the same index so the pairing stays aligned.
	 */
	public void remove_sequence (int index)
	{
		sequences.remove(index);
		controls.remove(index);
	}
	/**
	 * Appends an empty sequence and a matching vector of four ControlChange objects built with the
	 * same length, then returns the sequence so callers can name or fill it.
	 */
	public SEQUENCE add_sequence(int length)
	{
		SEQUENCE sequ = new SEQUENCE(length);
		sequences.add(sequ );	

		Vector<ControlChange> vect = new Vector<ControlChange>();
		
		
		vect.add(new ControlChange(length));
		vect.add(new ControlChange(length));
		vect.add(new ControlChange(length));
		vect.add(new ControlChange(length));
		controls.add(vect);
		
		return sequ;
	}
	/**
	 * The copy gets new key maps filled step by step from the source, and a new control vector
	 * built from the source's four controls. The pair goes at the end of both vectors, not after
	 * the source.
	 */
	public void add_and_copy_sequence (	int index_sequence)
	{
		SEQUENCE src  = sequences.elementAt(index_sequence);

		SEQUENCE newSeq = new SEQUENCE(src);

		sequences.add(newSeq );

        Vector<ControlChange> vect = new Vector<ControlChange>();
        vect.add(new ControlChange(controls.get(index_sequence).elementAt(0)));
        vect.add(new ControlChange(controls.get(index_sequence).elementAt(1)));
        vect.add(new ControlChange(controls.get(index_sequence).elementAt(2)));   
        vect.add(new ControlChange(controls.get(index_sequence).elementAt(3)));
        controls.add(vect);
	}

	public synchronized int getMaxStep() {
		return MaxStep;
	}

	public synchronized void setMaxStep(int maxStep) {
		MaxStep = maxStep;	
	}

	/**
	 * An index of -1 stands for no selection and yields null; other out-of-range indexes throw.
	 */
	public synchronized SEQUENCE getSequence(int numero_sequence) {
		if(numero_sequence==-1) return null;
        return sequences.elementAt(numero_sequence);
	}
	
	public synchronized ControlChange getControl(int numero_sequence, int numero_control) {
        return controls.elementAt(numero_sequence).elementAt(numero_control);
	}
	
	public int getNbrSequenceMax()
	{
		return sequences.size();
	}

	public int getNbrControl(int m)
	{
		if(controls==null) return 0;
		return controls.elementAt(m).size();
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Each sequence's delete_last_notes sets the key-off flag of its last step for all 127 notes.
	 */
	public void delete_all_last_notes()
	{
		for (int i=0; i<sequences.size(); i++)
		{
			SEQUENCE seq = sequences.get(i);
			seq.delete_last_notes();
		}
	}

}

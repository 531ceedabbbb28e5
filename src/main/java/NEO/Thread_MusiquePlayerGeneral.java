package NEO;

import MidiConfig.MidiOUTTool;

import java.util.Vector;

import javax.sound.midi.ShortMessage;

/**
 * Classe qui joue des sequences au sein d'un thread, c'est a dire en paralelle d'autres tache comme l'interface graphique ou autre player : c'est la classe technique de NEO... on l'aime cette classe...
 *
 */
public class Thread_MusiquePlayerGeneral extends Thread {
    /*
     * La variable PlayMode indique quand se term le thread
     */
    private boolean PlayMode;

    /*
     * La variable TEMPO fixe le tempo du thread en temps reel
     */
    static int TEMPO = 250;

    /*
     * La variable cannaux_sequence_to_play represente toutes les sequences a
     * jouer sur chaque Canal Note : par convention les Canaux ici on commence
     * par 0 la premiere sequence pour le premier canal et la derniere sequence
     * pour le dernier canal
     */
    Vector<Vector<SEQUENCE>> cannaux_sequence_to_play = null;

    /*
     * La variable MinimumPatterntoPlay fixe le range minimum pour une volonte
     * de changer le pattern joue
     */
    private int MinimumPatterntoPlay = 0;

    /*
     * La variable MaximumPatterntoPlay fixe le range maximum pour une volonte
     * de changer le pattern joue
     */
    private int MaximumPatterntoPlay = 255;

    /*
     * La variable DESIRED_TEMPO fixe le tempo desire, on modifie celle
     * ci grace a setTEMPO (voir getTEMPO et setTEMPO)
     */
    private static int DESIRED_TEMPO = TEMPO;

    /*
     * La variable CHANNEL_ASSIGN_TO_MIDI_CHANNEL associe le canal a un canal
     * MIDI, c'est a dire un canal physique (la seul ambiguite est pour le canal
     * 10) ainsi utiliser un tableau permet d'acceder a l'assignement de chaque
     * canal par exemple nr_can est le numero de sequence en cour de valuation
     * (c'est a dire en train d'etre jouer par le sequenceur) ainsi le canal
     * midi utilise par la sequence en cours sera
     * CHANNEL_ASSIGN_TO_MIDI_CHANNEL[nr_can] la fonction getMidichannel(int) et
     * setMidiChannelToChannel() permet de lire et de l'ecrire dans le tableau
     * CHANNEL_ASSIGN_TO_MIDI_CHANNEL
     */
    private static int[] CHANNEL_ASSIGN_TO_MIDI_CHANNEL = new int[16];

    /*
     * Contructeur du MusiquePlayerGenerale
     */
    public Thread_MusiquePlayerGeneral(Vector<Vector<SEQUENCE>> musique, int TEMPO) {
        // TEMPO and DESIRED_TEMPO are static, so creating a second player also changes the tempo
        // read by every other instance.
        Thread_MusiquePlayerGeneral.TEMPO = TEMPO;
        DESIRED_TEMPO = TEMPO;
        cannaux_sequence_to_play = musique;

        // initialisation des canaux midi par defaut
        for (int i = 0; i < CHANNEL_ASSIGN_TO_MIDI_CHANNEL.length; i++) {

            // Default mapping: virtual channel 0 goes to MIDI channel 1, and so on up to 15, which
            // goes to 16.
            CHANNEL_ASSIGN_TO_MIDI_CHANNEL[i] = i + 1; // +1 car sur equipement
            // MIDI le canal 0 est
            // invalide
        }
    }

    /**
     * Methode qui permet d'affecter le canal midi au canal virtuel (NEO) passe en argument
     * @param midi_channel canal parametre
     * @param channel canal virtuel
     */
    public synchronized void setMidiChannelToChannel(int midi_channel, int channel) {
        // channel must be 0 to 15, the size of the array. The array is static, so the assignment
        // is shared by every instance.
        CHANNEL_ASSIGN_TO_MIDI_CHANNEL[channel] = midi_channel;
    }

    /*
     * Ceci un surcharge de la methode RUN s'exacute quand on lance thread.start()
     */
    @Override
    public void run() {
        try {
            // An exception ends the thread after printing its trace. The AllNotesOff at the end of
            // belle_boucle is then skipped.
            belle_boucle(cannaux_sequence_to_play);
        } catch (NullPointerException e) {
            System.err.println("1)COOOOOOOOOOOOOOOL : " + e);
            e.printStackTrace();

        } catch (Exception e) {
            System.err.println("2)COOOOOOOOOOOOOOOL : " + e);
            e.printStackTrace();

        }
    } // run

    ////////////////////////////////////////////////////
    // Propriete du Player
    ////////////////////////////////////////////////////

    /**
     * Methode qui retourne l'etat du player
     * @return true si le player est ON ... false sinon
     */
    protected synchronized boolean getPlayMode() {
        return PlayMode;
    }

    /**
     * Methode qui fixe l'etat du player
     * @param m si on veut mettre le player ON ou OFF
     */
    protected synchronized void setPlayMode(boolean m) {
        this.PlayMode = m;
    }

    /**
     * Methode qui arrete le Player
     */
    public void stopME() {
        setPlayMode(false);
        stop();
        // Thread.stop ends the loop before its own AllNotesOff runs, so notes still sounding are
        // released here.
        MidiOUTTool.AllNotesOff();
    }

    ////////////////////////////////////////////////////
    // Methode systeme
    ////////////////////////////////////////////////////

    protected void belle_boucle(Vector<Vector<SEQUENCE>> musique) {
        // La variable TEMPOSTEP augment a chaque tour
        // boucle jusqu'a la taille de la sequence
        // C'est la note en cours de jouage

        int nbrcan = musique.size();
        // These counters are kept per channel. TEMPOSTEP is the KEYMAP column that gets played.
        // step is compared with getlength(). Both are raised and reset together.
        int[] TEMPOSTEP = new int[nbrcan];
        int[] step = new int[nbrcan];
        long previousTop = System.currentTimeMillis();

        setPlayMode(true);

        // Every channel starts on sequence 0 whatever MinimumPatterntoPlay is. The minimum only
        // applies after a wrap.
        int nr_sequence[] = new int[nbrcan];

        while (getPlayMode()) {
            // on initialise la mesure du temps
            previousTop = System.currentTimeMillis();
            // The new tempo is taken once per tick, so setTEMPO never changes a tick already in
            // progress.
            TEMPO = DESIRED_TEMPO;

            // lire la note
            for (int canal = 0; canal < nbrcan; canal++) {

                // The length check runs before playing, so a sequence of length 4 plays columns 0
                // to 3 and then wraps. A channel with an empty vector throws here and ends the
                // thread.
                // A null slot is passed over on the tick after the channel reaches it.
                if (musique.elementAt(canal).elementAt(nr_sequence[canal]) == null
                        || step[canal] >= musique.elementAt(canal).elementAt(nr_sequence[canal]).getlength()) {
                    step[canal] = 0;
                    TEMPOSTEP[canal] = 0;
                    // changement de sequence circulairement
                    nr_sequence[canal]++;
                    // verification que l'on depasse pas le nbrsequence
                    if (nr_sequence[canal] >= musique.elementAt(canal).size() || nr_sequence[canal] > getMaximumPatterntoPlay()) {
                        // Example: with min 2, max 4 and ten sequences, the order after the first
                        // pass is 2, 3, 4, 2, 3, 4.
                        nr_sequence[canal] = getMinimumPatterntoPlay();
                    }
                }

                SEQUENCE c = musique.elementAt(canal).elementAt(nr_sequence[canal]);

                // A null slot plays nothing and leaves the counters unchanged.
                if (c != null) {
                    // An EMPTY_SEQUENCE sends nothing but still advances the counters, so it acts
                    // as silence for its length.
                    if (!(c instanceof EMPTY_SEQUENCE)) {

                        // Scans note numbers 0 to 126.
                        for (int notes = 0; notes < 127; notes++) {
                            if (c.KEYMAP_ON[notes][TEMPOSTEP[canal]]) {

                                // A timestamp of -1 asks the Receiver to send the message at once.
                                // Velocity is always 127.
                                MidiOUTTool.getOutRcv().send(
                                        MidiOUTTool.createEvent(ShortMessage.NOTE_ON, CHANNEL_ASSIGN_TO_MIDI_CHANNEL[canal], notes, 127), -1);
                            }
                            if (c.KEYMAP_OFF[notes][TEMPOSTEP[canal]]) {

                                MidiOUTTool.getOutRcv().send(
                                        MidiOUTTool.createEvent(ShortMessage.NOTE_OFF, CHANNEL_ASSIGN_TO_MIDI_CHANNEL[canal], notes, 0), -1);
                            }
                        }// for
                    }// if

                    TEMPOSTEP[canal]++;
                    step[canal]++;
                }// if

            } // for

            try {
                long newTop = System.currentTimeMillis();

                long elapsed = newTop - previousTop;

                /*
                 * Avec un tempo de 120 BPM voici ce que cela fait en temps
                 * Puisque 1 mesure c'est 4 temps. le premier calcul donne ce
                 * que c'est un temps en ms
                 */
                float tick_ms = (1000.0f / (TEMPO / 60.f)) / 16.f; // pour un
                // temps

                int real_TEMPO = (int) tick_ms;

                // One tick is 60000 / TEMPO / 16 ms. At 120 that is 31.25, truncated to 31. At 250
                // it is 15. The time spent on this tick is subtracted.
                int M = (int) ((float) real_TEMPO - elapsed);
                // If the tick took longer than its length, there is no sleep. Later ticks do not
                // make up the delay.
                if (M > -1) {
                    Thread.sleep(M);
                }
                // Any nonzero processing time is printed, even 1 ms.
                if (elapsed != 0) {
                    System.err.println("Legere desyncronisation de ==" + elapsed + " ms");
                }

            } catch (InterruptedException e) {
                System.err.println("Interrupted ");
                e.printStackTrace();
            }

        } // while

        // This is reached only when PlayMode is set false without stop() being called.
        MidiOUTTool.AllNotesOff();

        System.err.println("Belle boucle finie");
    } // Belle Boucle

    ////////////////////////////////////////////////////
    // GET ET SET
    ////////////////////////////////////////////////////
    /**
     * Methode qui retourne le Tempo jouee par le sequenceur
     * @return la valeur du TEMPO du sequenceur
     */
    public synchronized int getTEMPO() {
        return TEMPO;
    }

    /**
     * Methode qui fixe le TEMPO du par le sequenceur
     * @param tempo la valeur du TEMPO qu'on veut affecter au Sequenceur
     */
    public synchronized void setTEMPO(int tempo) {
        DESIRED_TEMPO = tempo;
    }

    /**
     * Methode qui retourne le Canal midi associe a la sequence nr_can
     * @param nr_canal
     * @return Le canal midi reference dans le tableau CHANNEL_ASSIGN_TO_MIDI_CHANNEL[nr_can]
     */
    public Object getMidichannel(int nr_canal) {
        // The int is returned boxed as an Integer.
        return CHANNEL_ASSIGN_TO_MIDI_CHANNEL[nr_canal];
    }

    /**
     * The bounds are read at every wrap and are not checked here. A minimum past the end of a
     * channel's vector makes elementAt throw at that channel's next wrap.
     */
    public synchronized void setMinimumPatterntoPlay(int v) {
        MinimumPatterntoPlay = v;
    }

    public synchronized void setMaximumPatterntoPlay(int v) {
        MaximumPatterntoPlay = v;
    }

    public synchronized int getMinimumPatterntoPlay() {
        return MinimumPatterntoPlay;
    }

    public synchronized int getMaximumPatterntoPlay() {
        return MaximumPatterntoPlay;
    }

} // class

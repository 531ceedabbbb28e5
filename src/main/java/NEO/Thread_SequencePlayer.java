package NEO;

import MidiConfig.MidiOUTTool;

import AlbeMex.ControlChange;

import java.util.Random;

import javax.sound.midi.ShortMessage;

/**
 * Classe qui joue des sequences au sein d'un thread, c'est a dire en paralelle
 * d'autres tache comme l'interface graphique ou autre player : c'est la classe
 * technique de NEO... on l'aime cette classe...
 *
 */
public class Thread_SequencePlayer extends Thread
{
  /*
   * La variable PlayMode indique quand se term le thread
   */
  private boolean PlayMode;

  /*
   * La variable TEMPO fixe le tempo du thread en temps reel
   */
   static int TEMPO = 250;

  /*
   * La variable partition represente la partition a jouer.
   */
   PARTITION partition = null;

  /*
   * La variable MinimumPatterntoPlay fixe le range minimum pour une volonte
   * de changer le pattern joue
   */
  private int MinimumPatterntoPlay=0;

  /*
   * La variable MaximumPatterntoPlay fixe le range maximum pour une volonte
   * de changer le pattern joue
   */
  private int MaximumPatterntoPlay=255;

  /**
   * Decides on each tick whether each control change is sent.
   */
  private Random rand = new Random();
  /*
   * La variable DESIRED_TEMPO fixe le tempo desire, on modifie celle ci
   * grace a setTEMPO (voir getTEMPO et setTEMPO)
   */
  private static int DESIRED_TEMPO = 250;

  /*
   * La variable CHANNEL_ASSIGN_TO_MIDI_CHANNEL est le canal MIDI,
   * c'est a dire le canal physique, sur lequel la partition est jouee
   * (voir getMidichannel() et setMidiChannel())
   */
   private int CHANNEL_ASSIGN_TO_MIDI_CHANNEL = 1;

  /*
   * Contructeur du SequencePlayer
   */
   public Thread_SequencePlayer(PARTITION part, int TEMPO, int CHANNEL_ASSIGN_TO_MIDI_CHANNEL)
  {
    // TEMPO and DESIRED_TEMPO are static, so the last player built sets them for all instances. The
    // MIDI channel is each player's own.
    Thread_SequencePlayer.TEMPO = TEMPO;
    DESIRED_TEMPO = TEMPO;
    partition = part;
    this.CHANNEL_ASSIGN_TO_MIDI_CHANNEL = CHANNEL_ASSIGN_TO_MIDI_CHANNEL;
  }

  /*
   * Ceci un surcharge de la methode RUN
   * s'exacute quand on lance thread.start()
   */
  @Override
public void run()
  {
    try
    {
      belle_boucle(partition);
    }
    catch (NullPointerException e)
    {
      System.err.println("1)COOOOOOOOOOOOOOOL : " + e);
      e.printStackTrace();
    }
    catch (Exception e)
    {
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
  protected synchronized boolean getPlayMode()
   {
    return PlayMode;
  }


  /**
   * Methode qui fixe l'etat du player
   * @param m si on veut mettre le player ON ou OFF
   */
 protected synchronized void setPlayMode(boolean m)
  {
    PlayMode = m;
  }

 /**
  * Methode qui arrete le Player
  */
  public void stopME()
   {
     setPlayMode(false);
     this.stop();
     // stop() ends the loop before its own AllNotesOff runs, so sounding notes are released here.
     MidiOUTTool.AllNotesOff();
   }

 ////////////////////////////////////////////////////
 // Methode systeme
 ////////////////////////////////////////////////////

    /**
     * Methode qui mets sous forme de boucle la partition
     * @param p la partition utilisee par le Sequenceur
     */
  protected void belle_boucle(PARTITION p)
  {
    // La variable TEMPOSTEP augment a chaque tour
    // boucle jusqu'a la taille de la sequence
    // C'est la note en cours de jouage
    p.getMaxStep();
    // step is raised before the length check and TEMPOSTEP after playing. The first pass therefore
    // plays columns 0 to length-2, and later passes play every column.
    int TEMPOSTEP = 0;
    int step = 0;

    long previousTop = System.currentTimeMillis();

    setPlayMode(true);

    // Playback starts on sequence 0 whatever MinimumPatterntoPlay is.
    int nr_sequence = 0;

    while (getPlayMode())
    {
      // on initialise la mesure du temps
      previousTop = System.currentTimeMillis();
      // The tempo is read once per tick, so setTEMPO takes effect on the next tick.
      TEMPO = DESIRED_TEMPO;

      // lire la note
      step++;
      if (step >= partition.sequences.elementAt(nr_sequence).getlength())
      {
        step = 0;
        TEMPOSTEP = 0;
        // changement de sequence circulairement
        nr_sequence++;
        // verification que l'on depasse pas le nbrsequence
        if (nr_sequence >= p.getNbrSequenceMax() || nr_sequence>getMaximumPatterntoPlay())
        {
          nr_sequence = getMinimumPatterntoPlay();
        }
        System.err.println("Nr Sequence = "  + nr_sequence);
      }

      for (int num_control = 0; num_control < p.getNbrControl(nr_sequence); num_control++)
      {
        // A control is skipped when nextBoolean() is true, so each one is sent on about half of
        // the ticks.
        if (!rand.nextBoolean())
        {

          ControlChange cc = p.getControl(nr_sequence,num_control);
          if(cc!=null)
          {
            // An error on one control is printed, and the other controls and the notes of the tick
            // still go out.
            try{
                 int v = cc.getValue(TEMPOSTEP);
                 // Controller number is num_control + 2: the first control goes to CC 2.
                 int numero_bouton = 1 + (num_control);
                 // The value is clamped to 0..255 and then halved to 0..127, the MIDI data range.
                 // Example: 300 becomes 255, then 127.
                 if(v>255) v= 255;
                 if(v<0) v =0;
                 ShortMessage M = MidiOUTTool.createEvent(
                                                              ShortMessage.CONTROL_CHANGE,
                                                              CHANNEL_ASSIGN_TO_MIDI_CHANNEL,
                                                              numero_bouton+1,
                                                              v/2);

                 MidiOUTTool.getOutRcv().send(M, -1);
               }
               catch(Exception e){e.printStackTrace();}
          }//if

         }//.nextBoolean
      }//for


      SEQUENCE c = p.getSequence(nr_sequence);


            for (int notes = 0; notes < 127; notes++)
            {
              if (c.KEYMAP_ON[notes][TEMPOSTEP])
              {

                  MidiOUTTool.getOutRcv().send(MidiOUTTool.createEvent(ShortMessage.NOTE_ON,
                      CHANNEL_ASSIGN_TO_MIDI_CHANNEL, notes, 127), -1);

              }
              if (c.KEYMAP_OFF[notes][TEMPOSTEP])
              {

                  // A NOTE_ON with velocity 0 counts as a note off in MIDI. Sending it together
                  // with NOTE_OFF releases the note whichever form the receiver handles.
                  MidiOUTTool.getOutRcv().send(MidiOUTTool.createEvent(ShortMessage.NOTE_ON,
                      CHANNEL_ASSIGN_TO_MIDI_CHANNEL, notes, 0), -1);

                  MidiOUTTool.getOutRcv().send(MidiOUTTool.createEvent(ShortMessage.NOTE_OFF,
                    CHANNEL_ASSIGN_TO_MIDI_CHANNEL, notes, 0), -1);
              }
            }

      TEMPOSTEP++;
      try
      {
        long newTop = System.currentTimeMillis();

        long elapsed = newTop - previousTop;

        /*
         * Avec un tempo de 120 BPM voici ce que cela fait en temps
         * Puisque 1 mesure c'est 4 temps. le premier calcul donne ce que c'est un temps en ms
         */
        float tick_ms = (1000.0f / (TEMPO / 60.f)) / 16.f; // pour un temps

        int real_TEMPO = (int) tick_ms;

        // One tick is 60000 / TEMPO / 16 ms. At 250 that is 15 ms, less the time already spent on
        // the tick.
        int M = (int) ((float) real_TEMPO - elapsed);
         if (M > -1)
          {
             Thread.sleep(M);
           }
         if(elapsed!=0)
         {
           System.err.println("Legere desyncronisation de ==" + elapsed + " ms");
         }

      }
      catch (InterruptedException e)
      {
        System.err.println("Interrupted ");
        e.printStackTrace();
      }

    } // while

    MidiOUTTool.AllNotesOff();

    System.err.println("Belle boucle finie");
  } // Belle Boucle


    /**
     * Methode qui retourne false si le note doit etre stoper ou True
     * si le note doit continuer...
     * @param prev_seq sequence precedente
     * @param notes note qu'on veut stopper ou pas
     * @return true si le note doit continuer, false sinon
     */
    private boolean isNoteNeedToContinue( SEQUENCE prev_seq, int notes )
    {
        boolean[] koff = prev_seq.getKeyMapOff( notes );
        boolean[] kon = prev_seq.getKeyMapOn( notes );


        // -1 means no column with that event was found.
        int Off = -1;
        int On = -1;
        for( int i = koff.length-1; i> 0; i--)
        {
            if( koff[i] )
            {
                if(i>Off)
                {
                    Off = i;
                }
            }
            if( kon[i] )
            {
                if(i>On)
                {
                    On = i;
                }
            }
        }//for

        if(On==-1 && Off==-1)
            return false;

        if(Off==-1 && On!=-1)
            return true;

        // The note continues when its last on comes after its last off. On at 5 and off at 3 gives
        // true. Equal columns give false.
        if(On>Off)
          return true;

        return false;

    }

  ////////////////////////////////////////////////////
  // GET ET SET
  ////////////////////////////////////////////////////
  /**
   * Methode qui retourne le Tempo jouee par le sequenceur
   * @return la valeur du TEMPO du sequenceur
   */
    public synchronized int getTEMPO()
    {
      return TEMPO;
    }

    /**
     * Methode qui fixe le TEMPO du par le sequenceur
     * @param tempo la valeur du TEMPO qu'on veut
     * affecter au Sequenceur
     */
    public synchronized void setTEMPO(int tempo)
       {
         DESIRED_TEMPO = tempo;
       }


  /**
   * Methode qui retourne le Canal midi utilise par le sequenceur
   * @return Le canal midi CHANNEL_ASSIGN_TO_MIDI_CHANNEL
   */
    public int getMidichannel()
      {
        return CHANNEL_ASSIGN_TO_MIDI_CHANNEL;
      }

     public synchronized void setMinimumPatterntoPlay(int v){MinimumPatterntoPlay=v;}
     public synchronized void setMaximumPatterntoPlay(int v){MaximumPatterntoPlay=v;}
     public synchronized int getMinimumPatterntoPlay(){return MinimumPatterntoPlay;}
     public synchronized int getMaximumPatterntoPlay(){return MaximumPatterntoPlay;}

     public void setMidiChannel(int chan)
     {
       CHANNEL_ASSIGN_TO_MIDI_CHANNEL = chan;
     }

} // class

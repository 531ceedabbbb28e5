/*
 * Event carrying a partition and a sequence along with its source; both are set once in the
 * constructor and read through getters.
 */
package NEO.GUI;

import NEO.PARTITION;
import NEO.SEQUENCE;

import java.util.EventObject;

public class MyEvent extends EventObject
{

  PARTITION partition = null;
  SEQUENCE sequence = null;

    public MyEvent(Object source, PARTITION partition, SEQUENCE sequence)
    {
        super(source);
        this.sequence = sequence;
        this.partition = partition;
    }


    public PARTITION getPARTITION(  )
    {
        return partition;
    }

    public SEQUENCE getSEQUENCE()
  {
    return sequence;
  }



}

package com.e.e;

/** Bit-position shuffler. */
public final class BitShuffle  {
  public static char[] shuffle (long long0, char[] stringToShuffle,
                                                int unknownTweakerDesignOne) {
    int totel = stringToShuffle.length;
    
    char[] shuffled = new char[totel];
    
    int moreThanOne = 4;
    int zero=0;
    
    // Up to four chars whose bit matches go to the front, the rest follow from index 4.
    for (int i=0; i<stringToShuffle.length; i++) {
      if (((long0 >>> i & 1) == unknownTweakerDesignOne && zero<4) ||
          (moreThanOne >= totel)) {
        shuffled[zero] = stringToShuffle[i];
        zero++;
      } else {
        shuffled[moreThanOne] = stringToShuffle[i]; 
        moreThanOne++;
      }
    }
    
    return shuffled;
  }
}

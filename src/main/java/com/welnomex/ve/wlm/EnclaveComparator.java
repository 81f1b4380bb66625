/*
 * Orders Enclave objects by the field and direction fixed at construction: token via a Collator
 * for the given locale, active flag, or CPU time.
 */
package com.welnomex.ve.wlm;

import com.welnomex.model.wlm.Enclave;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class EnclaveComparator implements Comparator {

  public static final int SORT_FIELD_TOKEN = 0;
  public static final int SORT_FIELD_ACTIVE = 1;
  public static final int SORT_FIELD_CPU = 2;

  public static final int SORT_ORDER_ASCENDING = 0;
  public static final int SORT_ORDER_DESCENDING = 1;

  private int _sortField;
  private int _sortOrder;
  private Locale _locale;

  public int compare( Object o1, Object o2 ) {

    int ret = 0;

    Enclave e1 = (Enclave) o1;
    Enclave e2 = (Enclave) o2;

    // A sort field outside the three constants matches no case and leaves ret at 0, so all
    // enclaves compare equal. In ascending order, inactive enclaves come before active ones.
    switch ( _sortField ) {

      case SORT_FIELD_TOKEN:
        ret = Collator.getInstance( _locale ).compare( e1.getToken(), e2.getToken() );
        break;
      case SORT_FIELD_ACTIVE:
        if ( e1.getActiveFlag() == e2.getActiveFlag() ) {
          ret = 0;
        } else if ( e1.getActiveFlag() ) {
          ret = 1;
        } else {
          ret = -1;
        }
        break;
      case SORT_FIELD_CPU:
        if ( e1.getCpuTime() == e2.getCpuTime() ) {
          ret = 0;
        } else {
          ret = ( e1.getCpuTime() < e2.getCpuTime() ) ? -1 : 1;
        }
        break;
    }

    // Any order value other than SORT_ORDER_ASCENDING flips the sign. For example, CPU 5 against 9
    // gives -1 ascending and 1 descending.
    return ret * ( _sortOrder == SORT_ORDER_ASCENDING ? 1 : -1 );
  }
  
  public EnclaveComparator( int sortField, int sortOrder, Locale theLocale ) {
    _sortField = sortField;
    _sortOrder = sortOrder;
    _locale = theLocale;
  }
}

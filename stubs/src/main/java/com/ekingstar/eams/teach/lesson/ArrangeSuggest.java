/* Stand-in for the EAMS host class of that name: a scheduling suggestion (named by the optional fake.arrangeSuggest.status lesson filter only). */
package com.ekingstar.eams.teach.lesson;

public class ArrangeSuggest {
}

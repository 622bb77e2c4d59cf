/* Stand-in for the EAMS host class of that name: finds the transcript data providers among the beans, by data name. */
package com.ekingstar.eams.teach.grade.transcript.service.impl;

import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.inject.Containers;
import org.beangle.commons.lang.Strings;

import com.ekingstar.eams.teach.grade.transcript.service.TranscriptDataProvider;

public class SpringTranscriptDataProviderRegistry {

  /** 逗号分隔的数据名称; 为空时所有的提供者 */
  public List<TranscriptDataProvider> getProviders(String names) {
    List<TranscriptDataProvider> providers = CollectUtils.newArrayList();
    for (TranscriptDataProvider provider : Containers.getRoot().getBeans(TranscriptDataProvider.class).values()) {
      if (Strings.isBlank(names) || ("," + names.replace(" ", "") + ",").contains("," + provider.getDataName() + ",")) {
        providers.add(provider);
      }
    }
    return providers;
  }
}

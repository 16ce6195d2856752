/*
 * Stores a metadata repository and an SDK dependency without null checks. It creates its logger
 * through Logger.DefaultImpls.createLogger with the given provider and this instance, fixing the
 * logger at construction.
 */
package push;

import com.vk.push.common.Logger;
import com.vk.push.core.domain.repository.MetadataRepository;

import logging.LoggerProvider;
import session.SdkDependency;

public final class PushMetadataProcessor {
    public final MetadataRepository metadataRepository;
    public final SdkDependency sdkDependency;
    public final Logger logger;

    public PushMetadataProcessor(MetadataRepository metadataRepository, SdkDependency sdkDependency, LoggerProvider loggerProvider) {
        this.metadataRepository = metadataRepository;
        this.sdkDependency = sdkDependency;
        this.logger = Logger.DefaultImpls.createLogger(loggerProvider, this);
    }
}

/*
 * Factory contract with one method returning an EncoderProcessor.
 */
package com.yy.flowimage.videocompose.export;

import com.yy.flowimage.widget.EncoderProcessor;

public interface EncoderProcessorFactory {
    EncoderProcessor newEncoderProcessor();
}

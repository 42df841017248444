package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import java.util.List;

/**
 * A task's progress, 0 to 1, sent to the host as JSON: {"taskId": ..., "progress": ...}.
 */
public final class TaskUpdate {
    public static final Companion Companion = new Companion();

    public final String taskId;
    public final double progress;

    public TaskUpdate(String taskId, double progress) {
        this.taskId = taskId;
        this.progress = progress;
    }

    public static final class Companion {
        public KSerializer serializer() {
            return Serializer.INSTANCE;
        }
    }

    static final class Serializer implements KSerializer<TaskUpdate> {
        static final Serializer INSTANCE = new Serializer();
        private static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.buildClassSerialDescriptor("TaskUpdate", new SerialDescriptor[0], builder -> {
            builder.element("taskId", BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE).getDescriptor(), List.of(), false);
            builder.element("progress", BuiltinSerializersKt.serializer(DoubleCompanionObject.INSTANCE).getDescriptor(), List.of(), false);
            return Unit.INSTANCE;
        });

        @Override
        public SerialDescriptor getDescriptor() {
            return DESCRIPTOR;
        }

        @Override
        public void serialize(Encoder encoder, TaskUpdate value) {
            CompositeEncoder out = encoder.beginStructure(DESCRIPTOR);
            out.encodeStringElement(DESCRIPTOR, 0, value.taskId);
            out.encodeDoubleElement(DESCRIPTOR, 1, value.progress);
            out.endStructure(DESCRIPTOR);
        }

        @Override
        public TaskUpdate deserialize(Decoder decoder) {
            CompositeDecoder in = decoder.beginStructure(DESCRIPTOR);
            String taskId = null;
            double progress = 0.0d;
            for (int index; (index = in.decodeElementIndex(DESCRIPTOR)) != CompositeDecoder.DECODE_DONE; ) {
                if (index == 0) {
                    taskId = in.decodeStringElement(DESCRIPTOR, 0);
                } else if (index == 1) {
                    progress = in.decodeDoubleElement(DESCRIPTOR, 1);
                } else {
                    throw new SerializationException("Unexpected index " + index);
                }
            }
            in.endStructure(DESCRIPTOR);
            return new TaskUpdate(taskId, progress);
        }
    }
}

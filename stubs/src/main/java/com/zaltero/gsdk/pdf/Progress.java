// Stand-in for the PDF SDK's Progress: a step-wise job (parse, save). pdfbox-android does each job in one
// step, so the first continueProgress finishes it and answers 2 (finished); 1 would mean "call again".
package com.zaltero.gsdk.pdf;

import com.zaltero.gsdk.PDFException;

public class Progress {
    interface Job {
        void run() throws PDFException;
    }

    private Job job;

    Progress(Job job) {
        this.job = job;
    }

    public int continueProgress(int pauseMillis) throws PDFException {
        Job pending = job;
        job = null;
        if (pending != null) {
            pending.run();
        }
        return 2;
    }

    public void release() throws PDFException {
        job = null;
    }
}

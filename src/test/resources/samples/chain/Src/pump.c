#warning "pump speed not calibrated"
void pump(void) {}

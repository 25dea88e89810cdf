#include "${halConfFile!"main.h"}"
